/*
 * Builds correction candidates for a token from two sources: the completion candidates whose
 * replacement type is Correction, and, unless the token's original text is a contact name,
 * candidates from the two-replacements generator appended after them.
 */
package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;
import ginger.wordPrediction.personalization.IContactList;

import scala.collection.IndexedSeq;
import scala.collection.mutable.ArrayBuffer$;
import scala.collection.SeqView;
import scala.collection.SeqView$;
import scala.collection.TraversableLike;

public class CorrectionCandidateGenerator implements ICorrectionCandidateGenerator {

    private final ITwoReplacementsCorrectionCandidateGenerator twoReplacementsCorrectionCandidateGenerator;
    private final IContactList contactList;

    public CorrectionCandidateGenerator(ITwoReplacementsCorrectionCandidateGenerator twoReplacementsCorrectionCandidateGenerator, IContactList contactList) {
        super();
        this.twoReplacementsCorrectionCandidateGenerator = twoReplacementsCorrectionCandidateGenerator;
        this.contactList = contactList;
    }

    @Override
    public IndexedSeq generate(Token tokenToReplace, IndexedSeq tokensBeforeToken, IndexedSeq completionCandidates) {
        // Lazy filter; it runs only when the view is copied into an ArrayBuffer below.
        final SeqView correctionCandidates = (SeqView) completionCandidates.view().filter(new CorrectionCandidateGenerator$$anonfun$1(this));

        // Contact names are matched ignoring case and get no two-replacement corrections, so a
        // contact name is corrected only through the existing completion candidates.
        if (contactList.isContactIgnoreCase(tokenToReplace.originalText())) {
            final IndexedSeq result = (IndexedSeq) correctionCandidates.to(ArrayBuffer$.MODULE$.canBuildFrom());
            return result;
        } else {
            final TraversableLike tl = (TraversableLike) correctionCandidates.$plus$plus(twoReplacementsCorrectionCandidateGenerator.generate(tokenToReplace, tokensBeforeToken), SeqView$.MODULE$.canBuildFrom());
            final IndexedSeq result = (IndexedSeq) tl.to(ArrayBuffer$.MODULE$.canBuildFrom());

            return result;
        }
    }
}
