/*
 * Turns one job item, a first/last letter pair plus an index range, into the swipe words that pass
 * a filter. The initial candidates generator yields vocabulary indexes for the pair within the
 * range. Each index is looked up in the vocabulary and normalized, then the filter checks it
 * against the anchors and swipe info. Only words the filter returns as a present Option are
 * collected, in iteration order, into an indexed sequence.
 */
package ginger.wordPrediction.swipe;

import ginger.wordPrediction.storage.byteBuffers.BuffersBasedVocabularyIndexIterator;
import ginger.wordPrediction.storage.byteBuffers.IGeneralVocabulary;

import scala.Option;
import scala.Predef$;
import scala.collection.Iterable;
import scala.collection.mutable.Builder;
import scala.Some;
import scala.package$;
import scala.runtime.RichInt$;
import scala.runtime.BoxedUnit;

public class FirstLastLetterSwipeCandidateGenerator implements IFirstLastLetterSwipeCandidateGenerator {

   private final ISwipeInitialCandidatesGenerator initialCandidatesGenerator;
   private final ISwipeCandidateFilter            swipeCandidateFilter;
   private final ISwipeCandidateNormalizer        swipeCandidateNormalizer;
   private final IGeneralVocabulary               vocabulary;

   public FirstLastLetterSwipeCandidateGenerator(ISwipeInitialCandidatesGenerator initialCandidatesGenerator, ISwipeCandidateFilter swipeCandidateFilter, ISwipeCandidateNormalizer swipeCandidateNormalizer, IGeneralVocabulary vocabulary) {
      super();
      this.initialCandidatesGenerator = initialCandidatesGenerator;
      this.swipeCandidateFilter = swipeCandidateFilter;
      this.swipeCandidateNormalizer = swipeCandidateNormalizer;
      this.vocabulary = vocabulary;
   }

   public Iterable generate(SwipeGenerationJobItem jobItem, AnchorSet anchors, ISwipeInfo swipeInfo) {
      FirstLastLetterPair pair = jobItem.firstLastPair();
      // The range is half-open, so from 10 until 15 covers indexes 10 to 14, and it is wrapped in
      // Some so the generator always receives an explicit restriction.
      Some indexRange = new Some(RichInt$.MODULE$.until$extension0(Predef$.MODULE$.intWrapper(jobItem.from()), jobItem.until()));

      // The cast requires the generator's iterable to hand back this concrete iterator, since
      // next_2 is used to read each index as a primitive int.
      BuffersBasedVocabularyIndexIterator iterator = (BuffersBasedVocabularyIndexIterator) initialCandidatesGenerator
         .iteratePossibleCandidateIndexes(pair.firstLetter(), pair.lastLetter(), indexRange)
         .iterator();

      Builder candidates = package$.MODULE$.IndexedSeq().newBuilder();
      while (iterator.hasNext()) {
         int nextIndex = iterator.next_2();
         CharSequence word = vocabulary.getWord(nextIndex);
         // The normalizer gets the index as well as the word, and the filter receives both the raw
         // word and this normalized sequence.
         CharSequence sequence = swipeCandidateNormalizer.normalize(word, nextIndex);
         // The trailing false is passed the same way for every candidate, and an empty Option
         // drops the word.
         Option swipeWordIfLegal = swipeCandidateFilter.getSwipeWordIfLegal(word, sequence, anchors, swipeInfo, false);
         if (swipeWordIfLegal.nonEmpty()) candidates.$plus$eq(swipeWordIfLegal.get());
         else { BoxedUnit unit = BoxedUnit.UNIT; }
      }

      return (Iterable) candidates.result();
   }

}
