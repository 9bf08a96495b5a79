package ginger.wordPrediction.swipe;

import scala.collection.ap;
import scala.df;
import scala.dw;
import scala.e.a_2;

/**
 * Runs the anchor scan over the whole word, or over the word without its first and last letters
 * and any doubling of them.
 */
public final class FuzzyAnchorFilter$$anonfun$shouldKeepWord$1 extends a_2 implements df {

   private final FuzzyAnchorFilter outer;
   private final CharSequence      word;
   private final ap                anchors;
   private final boolean           trackMatchedAnchors;
   private final boolean           ignoreFirstLastCharacters;

   public FuzzyAnchorFilter$$anonfun$shouldKeepWord$1(FuzzyAnchorFilter outer, CharSequence word, ap anchors, boolean trackMatchedAnchors, boolean ignoreFirstLastCharacters) {
      super();
      if (outer == null) { throw null; }
      this.outer = outer;
      this.word = word;
      this.anchors = anchors;
      this.trackMatchedAnchors = trackMatchedAnchors;
      this.ignoreFirstLastCharacters = ignoreFirstLastCharacters;
   }

   /**
    * No fuzzy or missing anchors have been counted when the scan starts.
    */
   public final FuzzyAnchorFilterResult apply() {
      int firstIndex = outer.getFirstWordIndex(ignoreFirstLastCharacters, word);
      int lastIndex = outer.getLastWordIndex(ignoreFirstLastCharacters, word);
      // firstIndex - 1 is passed because the scan searches from one past the given position.
      return outer.wordContainsAnchorsRecursive(word, anchors, 0, firstIndex - 1, lastIndex, 0, 0, dw.a.c().f(), trackMatchedAnchors);
   }
}
