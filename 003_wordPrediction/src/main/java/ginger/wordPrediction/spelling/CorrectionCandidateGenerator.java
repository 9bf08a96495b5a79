package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;
import ginger.wordPrediction.personalization.IContactList;

import scala.collection.ap;
import scala.collection.d.g;
import scala.collection.ev;
import scala.collection.ew;
import scala.collection.hd;

public class CorrectionCandidateGenerator implements ICorrectionCandidateGenerator {

    private final ITwoReplacementsCorrectionCandidateGenerator twoReplacementsCorrectionCandidateGenerator;
    private final IContactList contactList;

    public CorrectionCandidateGenerator(ITwoReplacementsCorrectionCandidateGenerator twoReplacementsCorrectionCandidateGenerator, IContactList contactList) {
        super();
        this.twoReplacementsCorrectionCandidateGenerator = twoReplacementsCorrectionCandidateGenerator;
        this.contactList = contactList;
    }

    @Override
    public ap generate(Token tokenToReplace, ap tokensBeforeToken, ap completionCandidates) {
        // Only candidates whose replacement type equals Correction are kept from the completions.
        final ev correctionCandidates = (ev) completionCandidates.j_().e(new CorrectionCandidateGenerator$$anonfun$1(this));

        // When the original text is a contact name, ignoring case, the two-replacement corrections
        // are skipped, which limits how much a known name gets rewritten.
        if (contactList.isContactIgnoreCase(tokenToReplace.originalText())) {
            final ap result = (ap) correctionCandidates.to(g.a.d());
            return result;
        } else {
            // The completion corrections come first and the two-replacement corrections are
            // appended after them.
            final hd tl = (hd) correctionCandidates.$plus$plus(twoReplacementsCorrectionCandidateGenerator.generate(tokenToReplace, tokensBeforeToken), ew.a.a());
            final ap result = (ap) tl.to(g.a.d());

            return result;
        }
    }
}
