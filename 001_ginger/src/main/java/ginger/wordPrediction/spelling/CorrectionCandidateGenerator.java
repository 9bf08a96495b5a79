/*
 * Gathers correction candidates for a token from two sources. One is the candidates already typed
 * as corrections inside the full completion list. The other is the two-replacements generator,
 * used unless the token's original text is a known contact. The two are concatenated lazily,
 * existing corrections first, and materialized into an ArrayBuffer.
 */
package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;
import ginger.wordPrediction.personalization.IContactList;

import scala.collection.IndexedSeq;
import scala.collection.mutable.ArrayBuffer$;
import scala.collection.SeqView;
import scala.collection.SeqView$;
import scala.collection.TraversableLike;
import scala.runtime.BoxesRunTime;
import scala.Enumeration.Value;

public class CorrectionCandidateGenerator implements ICorrectionCandidateGenerator {

    private final ITwoReplacementsCorrectionCandidateGenerator twoReplacementsCorrectionCandidateGenerator;
    private final IContactList contactList;

    @Override
    public IndexedSeq generate(final Token originalToken, final IndexedSeq contacts, final IndexedSeq fullCompletionsAndQuickFixes) {
        // Keeps only candidates whose replacement type equals ReplacementType.Correction; a null
        // type matches only when Correction itself is null.
        final SeqView fixes = (SeqView) fullCompletionsAndQuickFixes.view().filter(new scala.runtime.AbstractFunction1() {
            @Override
            public final Object apply(Object r) {
                final Value replacementType = ((ReplacementCandidate) r).suggestionCandidate().replacementType();
                final Value correction = ReplacementType$.MODULE$.Correction();
                return BoxesRunTime.boxToBoolean(replacementType == null ? correction == null : replacementType.equals(correction));
            }
        });
        // The contact test uses originalText ignoring case, so a typed contact name receives only
        // the corrections already present in the completion list.
        if (contactList.isContactIgnoreCase(originalToken.originalText()))
            return (IndexedSeq) fixes.to(ArrayBuffer$.MODULE$.canBuildFrom());
        else return (IndexedSeq)
                ((TraversableLike)fixes.$plus$plus(twoReplacementsCorrectionCandidateGenerator.generate(originalToken, contacts), SeqView$.MODULE$.canBuildFrom())).
                        to(ArrayBuffer$.MODULE$.canBuildFrom());
    }

    public CorrectionCandidateGenerator(final ITwoReplacementsCorrectionCandidateGenerator twoReplacementsCorrectionCandidateGenerator, final IContactList contactList) {
        this.twoReplacementsCorrectionCandidateGenerator = twoReplacementsCorrectionCandidateGenerator;
        this.contactList = contactList;
    }
}
