package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;
import ginger.wordPrediction.personalization.IContactList;

import scala.collection.ap;
import scala.collection.d.g;
import scala.collection.ev;
import scala.collection.ew;
import scala.collection.hd;
import scala.e.u;
import scala.o;

public class CorrectionCandidateGenerator implements ICorrectionCandidateGenerator {

    private final ITwoReplacementsCorrectionCandidateGenerator twoReplacementsCorrectionCandidateGenerator;
    private final IContactList contactList;

    @Override
    public ap generate(final Token originalToken, final ap contacts, final ap fullCompletionsAndQuickFixes) {
        // Only candidates whose replacement type equals Correction are kept; a null type matches
        // only if Correction itself is null.
        final ev fixes = (ev) fullCompletionsAndQuickFixes.j_().e(new scala.e.g() {
            @Override
            public final Object apply(Object r) {
                final o replacementType = ((ReplacementCandidate) r).suggestionCandidate().replacementType();
                final o correction = ReplacementType$.MODULE$.Correction();
                return u.a(replacementType == null ? correction == null : replacementType.equals(correction));
            }
        });
        // If the original text is a contact name, case-insensitively, two-replacement corrections
        // are skipped and only existing fixes are returned.
        if (contactList.isContactIgnoreCase(originalToken.originalText()))
            return (ap) fixes.to(g.a.d());
        else return (ap)
                ((hd)fixes.$plus$plus(twoReplacementsCorrectionCandidateGenerator.generate(originalToken, contacts), ew.a.a())).
                        to(g.a.d());
    }

    public CorrectionCandidateGenerator(final ITwoReplacementsCorrectionCandidateGenerator twoReplacementsCorrectionCandidateGenerator, final IContactList contactList) {
        this.twoReplacementsCorrectionCandidateGenerator = twoReplacementsCorrectionCandidateGenerator;
        this.contactList = contactList;
    }
}
