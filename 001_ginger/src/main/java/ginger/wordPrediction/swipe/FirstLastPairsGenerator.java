package ginger.wordPrediction.swipe;

import scala.cc;
import scala.collection.c.bz;
import scala.collection.c.ca;
import scala.collection.c.ey;
import scala.collection.c.ez;
import scala.e.g;
import scala.e.u;

/**
 * a generator, that uses the first/last letter alternative finder
 * to produce the first and last pairs.
 * the first and last pair is composed of :
 * 1. (original letter, original letter)
 * 2. (original letter, other letter)
 * 3. (other letter, original letter)
 * each pair also has the number of possible candidates.
 */
public class FirstLastPairsGenerator implements IFirstLastPairsGenerator {

    private final  IFirstLastLetterAlternativesFinder firstLastLetterAlternativesFinder;
    public final ISwipeInitialCandidatesGenerator initialCandidatesGenerator;

    public FirstLastPairsGenerator(
            IFirstLastLetterAlternativesFinder firstLastLetterAlternativesFinder,
    ISwipeInitialCandidatesGenerator initialCandidatesGenerator) {
        this.firstLastLetterAlternativesFinder = firstLastLetterAlternativesFinder;
        this.initialCandidatesGenerator = initialCandidatesGenerator;
    }

    /**
     * Builds all first and last letter pairs for the path in a fixed order: original with
     * original, then original with other, then other with original.
     */
    public bz generate(final ISwipeInfo swipeInfo) {
        // Reads the first and last character of the path, so an empty path cannot be handled here.
        final char firstLetter = ez.a.a(cc.a.a(swipeInfo.path()), 0);
        final char lastLetter = u.b(new ey(cc.a.a(swipeInfo.path())).last());
        final LetterAlternatives firstLetterAlternatives = firstLastLetterAlternativesFinder.getFirstLetterAlternatives(firstLetter, swipeInfo.firstPoint(), swipeInfo.path());
        final LetterAlternatives lastLetterAlternatives = firstLastLetterAlternativesFinder.getLastLetterAlternatives(lastLetter, swipeInfo.lastPoint(), swipeInfo.path());

        // Crosses every original or high-quality first letter with every original or high-quality
        // last letter; for 2 first and 3 last alternatives this gives 6 pairs.
        bz originalOriginal = (bz) firstLetterAlternatives.originalAndHighQuality().flatMap(new g() {
            @Override
            public bz apply(Object first) {
                return apply(u.b(first));
            }

            public final bz apply(final char originalLetter1) {
                return (bz) lastLetterAlternatives.originalAndHighQuality().map(new g() {
                    @Override
                    public FirstLastLetterPair apply(Object last) {
                        return apply(u.b(last));
                    }

                    public final FirstLastLetterPair apply(char originalLetter2) {
                        // Candidate counts are computed when the pair is built, so each pair costs
                        // one count lookup.
                        return new FirstLastLetterPair(originalLetter1, originalLetter2,initialCandidatesGenerator.numOfPossibleCandidates(originalLetter1, originalLetter2) );
                    }
                }, ca.a.f());
            }
        }, ca.a.f());


        // The other-with-other combination is never generated, so at least one end of every pair
        // comes from the original or high-quality set.
        bz originalOther = (bz) firstLetterAlternatives.originalAndHighQuality().flatMap(new g() {
            @Override
            public bz apply(Object first) {
                return apply(u.b(first));
            }

            public final bz apply(final char originalLetter) {
                return (bz) lastLetterAlternatives.other().map(new g() {
                    @Override
                    public FirstLastLetterPair apply(Object last) {
                        return apply(u.b(last));
                    }

                    public final FirstLastLetterPair apply(char otherLetter) {
                        return new FirstLastLetterPair(originalLetter, otherLetter,initialCandidatesGenerator.numOfPossibleCandidates(originalLetter, otherLetter));
                    }
                }, ca.a.f());
            }
        }, ca.a.f());

        bz otherOriginal = (bz) firstLetterAlternatives.other().flatMap(new g() {
            @Override
            public bz apply(Object first) {
                return apply(u.b(first));
            }

            public final bz apply(final char otherLetter) {
                return (bz) lastLetterAlternatives.originalAndHighQuality().map(new g() {
                    @Override
                    public FirstLastLetterPair apply(Object last) {
                        return apply(u.b(last));
                    }

                    public final FirstLastLetterPair apply(char originalLetter) {
                        return new FirstLastLetterPair(otherLetter, originalLetter,initialCandidatesGenerator.numOfPossibleCandidates(otherLetter, originalLetter));
                    }
                }, ca.a.f());
            }
        }, ca.a.f());


        // Concatenation keeps the order of the three groups; pairs are not deduplicated.
        return (bz) originalOriginal.a(originalOther).a(otherOriginal);
    }


}
