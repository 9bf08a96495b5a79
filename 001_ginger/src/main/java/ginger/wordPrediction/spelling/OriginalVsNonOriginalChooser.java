/*
 * Decides which of two competing candidates to keep, with c1 as the default. A quick fix wins
 * first. Otherwise several conditions keep c1, and only when none applies does higher ngram order
 * decide, with ties again going to c1.
 */
package ginger.wordPrediction.spelling;

import scala.Function1;
import scala.None$;
import scala.Option;
import scala.Some;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public class OriginalVsNonOriginalChooser
        implements IOriginalVsNonOriginalChooser {
    /**
     * Returns whichever candidate scores strictly higher, or None on a tie so the caller can fall
     * through to its next rule.
     */
    private Option selectBy(
            final ReplacementCandidate c1,
            final ReplacementCandidate c2,
            final Function1<ReplacementCandidate, Object> score) {
        int s1 = BoxesRunTime.unboxToInt(score.apply(c1));
        int s2 = BoxesRunTime.unboxToInt(score.apply(c2));

        if (s2 > s1) {
            return new Some(c2);
        }
        else if (s1 > s2) {
            return new Some(c1);
        }
        else {
            return None$.MODULE$;
        }
    }

    public ReplacementCandidate choose(
			final ReplacementCandidate c1,
			final ReplacementCandidate c2) {
			Option quickFix = this.selectBy(c1, c2, new AbstractFunction1() {
					public int apply(final ReplacementCandidate c) {return c.suggestionCandidate().quickFix() ? 1 : 0;}

					@Override
					public Object apply(final Object o) {return BoxesRunTime.boxToInteger(apply((ReplacementCandidate) o));}
				}
			);

			if (quickFix.nonEmpty()) {
				return (ReplacementCandidate) quickFix.get();
			}
			else if (c1.suggestionCandidate().ngramOrder() >= 2) {
				return c1;
			}
			else if (c1.numOfAdditionalCharacters() <= 1) {
				return c1;
			}
			else if (c2.modifiedFirstLetter() && c2.suggestionCandidate().ngramOrder() <= 2) {
				return c1;
			}
			else if (c2.similarity() <= Similarity$.MODULE$.SplitWordsWithCompletion()) {
				return c1;
			}
			else {
				// Reached only when c1 has ngram order below 2 and adds more than one character.
				// Example: c1 at order 1 and c2 at order 3, with an unmodified first letter and
				// similarity above the threshold, yields c2.
				Option ngramOrder =
						this.selectBy(c1, c2, new AbstractFunction1() {
							public int apply(final ReplacementCandidate c) {
								return c.suggestionCandidate().ngramOrder();
							}

							@Override
							public Object apply(final Object o) {
								return BoxesRunTime.boxToInteger(apply((ReplacementCandidate) o));
							}
						});
				if (ngramOrder.nonEmpty()) {
					return (ReplacementCandidate) ngramOrder.get();
				}
				else {
					return c1;
				}
			}
		}
}
