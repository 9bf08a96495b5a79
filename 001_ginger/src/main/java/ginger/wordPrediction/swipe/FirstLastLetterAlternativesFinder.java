/*
 * Works out which keys besides the intended one may stand for the first or last letter of a swipe,
 * based on where inside the key the touch fell. For a letter it looks up the key's neighbors and
 * splits them into two sets. The high-quality set also holds the letter itself, and the other set
 * holds the rest; each side is chosen by comparing the touch's x and y percentages against a
 * threshold. For the last letter, the word's second-to-last letter may also join the other set.
 */
package ginger.wordPrediction.swipe;

import scala.Option;
import scala.Predef$;
import scala.collection.immutable.Nil$;
import scala.collection.immutable.Set;
import scala.collection.immutable.StringOps$;
import scala.collection.mutable.Builder;
import scala.collection.TraversableLike;
import scala.collection.TraversableOnce;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

public class FirstLastLetterAlternativesFinder implements IFirstLastLetterAlternativesFinder {
   private final IKeyNeighborFinder keyNeighborFinder;
   /**
    * These thresholds share a percent scale with the touch's xPercent and yPercent, and the first
    * and last letter each get their own. A higher threshold admits fewer sides on both axes, so
    * highQualityAlternativeThreshold picks fewer neighbors than a lower threshold would.
    */
   private final int percentOfKeyRequiredForInclusionForFirstLetter;
   private final int percentOfKeyRequiredForInclusionForLastLetter;
   private final int highQualityAlternativeThreshold;

   // A point near an edge of the key adds the neighbors on that side
   private Builder getAlternativesByPoint(final char letter, final InLetterCoordinate letterLocation, final KeyNeighbors neighbors, final int percentThreshold) {
      // A set builder, so a neighbor shared by two sides is kept only once.
      Builder res = Predef$.MODULE$.Set().newBuilder();
      // Each axis checks both sides. x at or above the threshold adds the right neighbors, and x
      // at or below 100 minus the threshold adds the left; y works the same way for below and
      // above. Example with threshold 70 and a point at x 80, y 50: only the right side qualifies.
      // With a threshold of 50 or less a central point qualifies on both sides; threshold 40 with
      // x 50 adds both right and left.
      double threshold = (double)percentThreshold;
      double percentMirror = (double)(100 - percentThreshold);
      if (letterLocation.xPercent() >= threshold) {
         res.$plus$plus$eq((TraversableOnce)neighbors.right());
      } else {
         BoxedUnit unit = BoxedUnit.UNIT;
      }

      if (letterLocation.xPercent() <= percentMirror) {
         res.$plus$plus$eq((TraversableOnce)neighbors.left());
      } else {
         BoxedUnit unit = BoxedUnit.UNIT;
      }

      if (letterLocation.yPercent() >= threshold) {
         res.$plus$plus$eq((TraversableOnce)neighbors.below());
      } else {
         BoxedUnit unit = BoxedUnit.UNIT;
      }

      if (letterLocation.yPercent() <= percentMirror) {
         res.$plus$plus$eq((TraversableOnce)neighbors.above());
      } else {
         BoxedUnit unit = BoxedUnit.UNIT;
      }

      return res;
   }

   private LetterAlternatives getLetterAlternatives(final char letter, final InLetterCoordinate letterLocation, final int percentThreshold) {
      Option keyNeighbors = this.keyNeighborFinder.find(letter);
      if (keyNeighbors.nonEmpty()) {
         KeyNeighbors neighbors = (KeyNeighbors)keyNeighbors.get();
         InLetterCoordinate emptyLocation = InLetterCoordinate$.MODULE$.Empty();
         // Without a touch location every neighbor counts as an other alternative
         if (letterLocation == null ? emptyLocation == null : letterLocation.equals(emptyLocation)) {
            return new LetterAlternatives((Set)Predef$.MODULE$.Set().apply(Predef$.MODULE$.wrapCharArray(new char[]{letter})), neighbors.all());
         }

         Builder highQualityAlternatives = this.getAlternativesByPoint(letter, letterLocation, neighbors, this.highQualityAlternativeThreshold);
         highQualityAlternatives.$plus$eq(BoxesRunTime.boxToCharacter(letter));
         // The other set starts from the looser threshold and then drops anything already in the
         // high-quality set, so the two sets never overlap. For example, high threshold 90,
         // first-letter threshold 70 and x 80 put the right neighbors only in the other set.
         Builder otherAlternatives = this.getAlternativesByPoint(letter, letterLocation, neighbors, percentThreshold);
         final Set highQualityResult = (Set)highQualityAlternatives.result();
         return new LetterAlternatives(highQualityResult, (Set)((TraversableLike)otherAlternatives.result()).filterNot(new AbstractFunction1() {
            public boolean apply(final char c) {
               return highQualityResult.contains(BoxesRunTime.boxToCharacter(c));
            }

            @Override
            public Object apply(final Object v1) {
               return BoxesRunTime.boxToBoolean(this.apply(BoxesRunTime.unboxToChar(v1)));
            }
         }));
      }

      // A letter with no neighbor data gets only itself and an empty other set.
      return new LetterAlternatives((Set)Predef$.MODULE$.Set().apply(Predef$.MODULE$.wrapCharArray(new char[]{letter})), (Set)Predef$.MODULE$.Set().apply(Nil$.MODULE$));
   }

   public LetterAlternatives getFirstLetterAlternatives(final char firstLetter, final InLetterCoordinate letterLocation, final String word) {
      return this.getLetterAlternatives(firstLetter, letterLocation, this.percentOfKeyRequiredForInclusionForFirstLetter);
   }

   public LetterAlternatives getLastLetterAlternatives(final char lastLetter, final InLetterCoordinate letterLocation, final String word) {
      LetterAlternatives letterAlternatives = this.getLetterAlternatives(lastLetter, letterLocation, this.percentOfKeyRequiredForInclusionForLastLetter);
      // A word shorter than two characters has no second-to-last letter, so the result is returned
      // as is.
      if (word.length() < 2) {
         return letterAlternatives;
      } else {
         // The word's second-to-last letter is dropped from the other alternatives unless it is a high-quality one
         char secondToLast = StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(word), word.length() - 2);
         Set otherLastAlternatives = letterAlternatives.originalAndHighQuality().contains(BoxesRunTime.boxToCharacter(secondToLast)) ? letterAlternatives.other() : (Set)letterAlternatives.other().$plus(BoxesRunTime.boxToCharacter(secondToLast));
         // copy keeps the original-and-high-quality set and replaces only the other set. For word
         // cat, the a joins the other set unless it is already high-quality.
         return letterAlternatives.copy(letterAlternatives.copy$default$1(), otherLastAlternatives);
      }
   }

   public FirstLastLetterAlternativesFinder(final IKeyNeighborFinder keyNeighborFinder, final int percentOfKeyRequiredForInclusionForFirstLetter, final int percentOfKeyRequiredForInclusionForLastLetter, final int highQualityAlternativeThreshold) {
      this.keyNeighborFinder = keyNeighborFinder;
      this.percentOfKeyRequiredForInclusionForFirstLetter = percentOfKeyRequiredForInclusionForFirstLetter;
      this.percentOfKeyRequiredForInclusionForLastLetter = percentOfKeyRequiredForInclusionForLastLetter;
      this.highQualityAlternativeThreshold = highQualityAlternativeThreshold;
   }
}
