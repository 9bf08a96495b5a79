/*
 * Holds the deferred body of shouldKeepWord. It captures the word, the anchors and both flags.
 * When applied, it works out the first and last word positions to search, then runs the anchor
 * matcher starting at anchor 0, with zero fuzzy and zero missing counts and an empty Vector of
 * matched anchors.
 */
package ginger.wordPrediction.swipe;

import scala.collection.IndexedSeq;
import scala.Serializable;
import scala.package$;
import scala.runtime.AbstractFunction0;

public final class FuzzyAnchorFilter$$anonfun$shouldKeepWord$1 extends AbstractFunction0 implements Serializable {

   private final FuzzyAnchorFilter outer;
   private final CharSequence      word;
   private final IndexedSeq                anchors;
   private final boolean           trackMatchedAnchors;
   private final boolean           ignoreFirstLastCharacters;

   public FuzzyAnchorFilter$$anonfun$shouldKeepWord$1(FuzzyAnchorFilter outer, CharSequence word, IndexedSeq anchors, boolean trackMatchedAnchors, boolean ignoreFirstLastCharacters) {
      super();
      if (outer == null) { throw null; }
      this.outer = outer;
      this.word = word;
      this.anchors = anchors;
      this.trackMatchedAnchors = trackMatchedAnchors;
      this.ignoreFirstLastCharacters = ignoreFirstLastCharacters;
   }

   public final FuzzyAnchorFilterResult apply() {
      int firstIndex = outer.getFirstWordIndex(ignoreFirstLastCharacters, word);
      int lastIndex = outer.getLastWordIndex(ignoreFirstLastCharacters, word);
      // The start is passed as firstIndex - 1 because the matcher searches from wordIdex + 1. With
      // firstIndex 0 it passes -1, so the first search begins at position 0.
      return outer.wordContainsAnchorsRecursive(word, anchors, 0, firstIndex - 1, lastIndex, 0, 0, package$.MODULE$.Vector().empty(), trackMatchedAnchors);
   }
}
