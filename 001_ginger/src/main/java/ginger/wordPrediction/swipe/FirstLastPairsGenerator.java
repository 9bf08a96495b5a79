/*
 * Builds the set of (first letter, last letter, candidate count) pairs to try for a swipe. It
 * reads the first and last characters of the swipe path and asks the alternatives finder which
 * letters could stand at each end. It then crosses the original-and-high-quality and other groups
 * in three combinations. Each pair carries the count the initial candidates generator reports for
 * its two letters.
 */
package ginger.wordPrediction.swipe;

import scala.Predef$;
import scala.collection.immutable.Set;
import scala.collection.immutable.Set$;
import scala.collection.immutable.StringOps;
import scala.collection.immutable.StringOps$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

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
    /**
     * In this class it is used only to look up the candidate count stored in each pair.
     */
    public final ISwipeInitialCandidatesGenerator initialCandidatesGenerator;

    public FirstLastPairsGenerator(
            IFirstLastLetterAlternativesFinder firstLastLetterAlternativesFinder,
    ISwipeInitialCandidatesGenerator initialCandidatesGenerator) {
        this.firstLastLetterAlternativesFinder = firstLastLetterAlternativesFinder;
        this.initialCandidatesGenerator = initialCandidatesGenerator;
    }

    public Set generate(final ISwipeInfo swipeInfo) {
        // The path must be non-empty, since index 0 and last() throw on an empty string. For a
        // path "hgfdsio" the first letter is 'h' and the last is 'o'.
        final char firstLetter = StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(swipeInfo.path()), 0);
        final char lastLetter = BoxesRunTime.unboxToChar(new StringOps(Predef$.MODULE$.augmentString(swipeInfo.path())).last());
        // Each end gets its own alternatives from its letter, its touch point and the whole path.
        // The first end uses firstPoint and the last end uses lastPoint.
        final LetterAlternatives firstLetterAlternatives = firstLastLetterAlternativesFinder.getFirstLetterAlternatives(firstLetter, swipeInfo.firstPoint(), swipeInfo.path());
        final LetterAlternatives lastLetterAlternatives = firstLastLetterAlternativesFinder.getLastLetterAlternatives(lastLetter, swipeInfo.lastPoint(), swipeInfo.path());

        // Cross product of the two high-quality groups. With first {h} and last {o, p}, this
        // yields (h,o,n1) and (h,p,n2), where each count comes from numOfPossibleCandidates for
        // that letter pair. flatMap over sets merges the inner sets, so equal triples collapse to
        // one.
        Set originalOriginal = (Set) firstLetterAlternatives.originalAndHighQuality().flatMap(new AbstractFunction1() {
            @Override
            public Set apply(Object first) {
                return apply(BoxesRunTime.unboxToChar(first));
            }

            public final Set apply(final char originalLetter1) {
                return (Set) lastLetterAlternatives.originalAndHighQuality().map(new AbstractFunction1() {
                    @Override
                    public FirstLastLetterPair apply(Object last) {
                        return apply(BoxesRunTime.unboxToChar(last));
                    }

                    public final FirstLastLetterPair apply(char originalLetter2) {
                        return new FirstLastLetterPair(originalLetter1, originalLetter2,initialCandidatesGenerator.numOfPossibleCandidates(originalLetter1, originalLetter2) );
                    }
                }, Set$.MODULE$.canBuildFrom());
            }
        }, Set$.MODULE$.canBuildFrom());


        // Pairs high-quality first letters with the other last letters, so a doubtful end letter
        // is still tried when the start is reliable.
        Set originalOther = (Set) firstLetterAlternatives.originalAndHighQuality().flatMap(new AbstractFunction1() {
            @Override
            public Set apply(Object first) {
                return apply(BoxesRunTime.unboxToChar(first));
            }

            public final Set apply(final char originalLetter) {
                return (Set) lastLetterAlternatives.other().map(new AbstractFunction1() {
                    @Override
                    public FirstLastLetterPair apply(Object last) {
                        return apply(BoxesRunTime.unboxToChar(last));
                    }

                    public final FirstLastLetterPair apply(char otherLetter) {
                        return new FirstLastLetterPair(originalLetter, otherLetter,initialCandidatesGenerator.numOfPossibleCandidates(originalLetter, otherLetter));
                    }
                }, Set$.MODULE$.canBuildFrom());
            }
        }, Set$.MODULE$.canBuildFrom());

        // Pairs other first letters with high-quality last letters. Other-with-other pairs are
        // never built, so both ends must have at least one high-quality letter between them for a
        // pair to appear.
        Set otherOriginal = (Set) firstLetterAlternatives.other().flatMap(new AbstractFunction1() {
            @Override
            public Set apply(Object first) {
                return apply(BoxesRunTime.unboxToChar(first));
            }

            public final Set apply(final char otherLetter) {
                return (Set) lastLetterAlternatives.originalAndHighQuality().map(new AbstractFunction1() {
                    @Override
                    public FirstLastLetterPair apply(Object last) {
                        return apply(BoxesRunTime.unboxToChar(last));
                    }

                    public final FirstLastLetterPair apply(char originalLetter) {
                        return new FirstLastLetterPair(otherLetter, originalLetter,initialCandidatesGenerator.numOfPossibleCandidates(otherLetter, originalLetter));
                    }
                }, Set$.MODULE$.canBuildFrom());
            }
        }, Set$.MODULE$.canBuildFrom());


        // Union of the three sets. Because pairs compare by all three fields, a pair produced by
        // two groups appears only once. If both high-quality groups are empty, all three sets are
        // empty and so is the result.
        return (Set) originalOriginal.$plus$plus(originalOther).$plus$plus(otherOriginal);
    }


}
