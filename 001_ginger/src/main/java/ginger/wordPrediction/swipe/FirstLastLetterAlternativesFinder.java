package ginger.wordPrediction.swipe;

import scala.bw;
import scala.cc;
import scala.collection.c.bs;
import scala.collection.c.bz;
import scala.collection.c.ez;
import scala.collection.d.bb;
import scala.collection.hd;
import scala.collection.ig;
import scala.e.g;
import scala.e.t;
import scala.e.u;

/**
 * Chooses neighbor keys to accept for the first or last letter from where on its key the touch
 * fell.
 */
public class FirstLastLetterAlternativesFinder implements IFirstLastLetterAlternativesFinder {
   private final IKeyNeighborFinder keyNeighborFinder;
   private final int percentOfKeyRequiredForInclusionForFirstLetter;
   private final int percentOfKeyRequiredForInclusionForLastLetter;
   private final int highQualityAlternativeThreshold;

   // A point near an edge of the key adds the neighbors on that side
   private bb getAlternativesByPoint(final char letter, final InLetterCoordinate letterLocation, final KeyNeighbors neighbors, final int percentThreshold) {
      bb res = cc.a.c().b();
      double threshold = (double)percentThreshold;
      double percentMirror = (double)(100 - percentThreshold);
      if (letterLocation.xPercent() >= threshold) {
         res.a((ig)neighbors.right());
      } else {
         // No neighbor is added on this side.
         t unit = t.a;
      }

      if (letterLocation.xPercent() <= percentMirror) {
         res.a((ig)neighbors.left());
      } else {
         t unit = t.a;
      }

      if (letterLocation.yPercent() >= threshold) {
         res.a((ig)neighbors.below());
      } else {
         t unit = t.a;
      }

      if (letterLocation.yPercent() <= percentMirror) {
         res.a((ig)neighbors.above());
      } else {
         t unit = t.a;
      }

      return res;
   }

   private LetterAlternatives getLetterAlternatives(final char letter, final InLetterCoordinate letterLocation, final int percentThreshold) {
      bw keyNeighbors = this.keyNeighborFinder.find(letter);
      // Letters with no neighbor data allow only themselves, with no other alternatives.
      if (keyNeighbors.d()) {
         KeyNeighbors neighbors = (KeyNeighbors)keyNeighbors.c();
         InLetterCoordinate emptyLocation = InLetterCoordinate$.MODULE$.Empty();
         // Without a touch location every neighbor counts as an other alternative
         if (letterLocation == null ? emptyLocation == null : letterLocation.equals(emptyLocation)) {
            return new LetterAlternatives((bz)cc.a.c().a(cc.a.a(new char[]{letter})), neighbors.all());
         }

         // High quality uses its own threshold and always holds the letter itself.
         bb highQualityAlternatives = this.getAlternativesByPoint(letter, letterLocation, neighbors, this.highQualityAlternativeThreshold);
         highQualityAlternatives.e_(u.a(letter));
         // Other alternatives use the caller's threshold; any already in the high-quality set are
         // removed so the two sets never overlap.
         bb otherAlternatives = this.getAlternativesByPoint(letter, letterLocation, neighbors, percentThreshold);
         final bz highQualityResult = (bz)highQualityAlternatives.b();
         return new LetterAlternatives(highQualityResult, (bz)((hd)otherAlternatives.b()).filterNot(new g() {
            public boolean apply(final char c) {
               return highQualityResult.e(u.a(c));
            }

            @Override
            public Object apply(final Object v1) {
               return u.a(this.apply(u.b(v1)));
            }
         }));
      }

      return new LetterAlternatives((bz)cc.a.c().a(cc.a.a(new char[]{letter})), (bz)cc.a.c().a(bs.a));
   }

   /**
    * The word is not used for the first letter.
    */
   public LetterAlternatives getFirstLetterAlternatives(final char firstLetter, final InLetterCoordinate letterLocation, final String word) {
      return this.getLetterAlternatives(firstLetter, letterLocation, this.percentOfKeyRequiredForInclusionForFirstLetter);
   }

   public LetterAlternatives getLastLetterAlternatives(final char lastLetter, final InLetterCoordinate letterLocation, final String word) {
      LetterAlternatives letterAlternatives = this.getLetterAlternatives(lastLetter, letterLocation, this.percentOfKeyRequiredForInclusionForLastLetter);
      // Words under two letters have no second-to-last letter and are returned as is.
      if (word.length() < 2) {
         return letterAlternatives;
      } else {
         // The word's second-to-last letter is dropped from the other alternatives unless it is a high-quality one
         char secondToLast = ez.a.a(cc.a.a(word), word.length() - 2);
         // For "ball", 'l' is dropped from the other alternatives unless it is already high
         // quality.
         bz otherLastAlternatives = letterAlternatives.originalAndHighQuality().e(u.a(secondToLast)) ? letterAlternatives.other() : (bz)letterAlternatives.other().d(u.a(secondToLast));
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
