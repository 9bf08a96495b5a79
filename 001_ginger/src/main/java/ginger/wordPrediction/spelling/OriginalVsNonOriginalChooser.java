package ginger.wordPrediction.spelling;

import scala.aj;
import scala.bu;
import scala.bw;
import scala.dg;
import scala.e.g;
import scala.e.u;

public class OriginalVsNonOriginalChooser
        implements IOriginalVsNonOriginalChooser {
    /**
     * Returns the candidate with the strictly higher score, or an empty result on a tie.
     */
    private bw selectBy(
            final ReplacementCandidate c1,
            final ReplacementCandidate c2,
            final aj<ReplacementCandidate, Object> score) {
        int s1 = u.e(score.apply(c1));
        int s2 = u.e(score.apply(c2));

        if (s2 > s1) {
            return new dg(c2);
        }
        else if (s1 > s2) {
            return new dg(c1);
        }
        else {
            return bu.a;
        }
    }

    /**
     * A quick fix wins first. After that the original c1 is kept in most cases, and c2 can win
     * only by having a strictly higher n-gram order.
     */
    public ReplacementCandidate choose(
			final ReplacementCandidate c1,
			final ReplacementCandidate c2) {
			bw quickFix = this.selectBy(c1, c2, new g() {
					public int apply(final ReplacementCandidate c) {return c.suggestionCandidate().quickFix() ? 1 : 0;}

					@Override
					public Object apply(final Object o) {return u.a(apply((ReplacementCandidate) o));}
				}
			);

			if (quickFix.d()) {
				return (ReplacementCandidate) quickFix.c();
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
				bw ngramOrder =
						this.selectBy(c1, c2, new g() {
							public int apply(final ReplacementCandidate c) {
								return c.suggestionCandidate().ngramOrder();
							}

							@Override
							public Object apply(final Object o) {
								return u.a(apply((ReplacementCandidate) o));
							}
						});
				if (ngramOrder.d()) {
					return (ReplacementCandidate) ngramOrder.c();
				}
				else {
					return c1;
				}
			}
		}
}
