/*
 * Finds personal-vocabulary words that fit a swipe, given a set of allowed first/last letter
 * pairs. For each pair, guessWords scans the vocabulary twice: once from the prefix index of the
 * pair's first letter and once from the prefix index of its upper-case form. Each scan keeps
 * effective entries ending in the pair's last letter and passes them through the candidate filter,
 * which drops words the swipe path and anchors rule out. The steps are chained as lazy views
 * through the small function classes below, so nothing is looked up until guessWords forces the
 * result with toIndexedSeq.
 */
package ginger.wordPrediction.swipe;

import ginger.b.ai;
import ginger.wordPrediction.personalization.IPersonalVocabulary;
import ginger.wordPrediction.personalization.PersonalVocabularyEntry;

import scala.Option$;
import scala.Predef$;
import scala.collection.IndexedSeq;
import scala.collection.Iterable;
import scala.collection.Iterable$;
import scala.collection.IterableView$;
import scala.collection.immutable.Set;
import scala.collection.SeqView;
import scala.collection.SeqView$;
import scala.collection.TraversableOnce;
import scala.collection.TraversableViewLike;
import scala.Serializable;
import scala.runtime.RichChar$;
import scala.runtime.RichInt$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public class PersonalVocabularySwipeWordsRecognizer implements IPersonalVocabularySwipeWordsRecognizer {
   /**
    * These three fields are read by the inner function classes as well as the methods: the
    * vocabulary supplies prefix indices, entries and effectiveness, and the filter and normalizer
    * decide which entries become swipe words.
    */
   public final IPersonalVocabulary ginger$wordPrediction$swipe$PersonalVocabularySwipeWordsRecognizer$$personalVocabulary;
   public final ISwipeCandidateFilter ginger$wordPrediction$swipe$PersonalVocabularySwipeWordsRecognizer$$swipeCandidateFilter;
   public final ISwipeCandidateNormalizer ginger$wordPrediction$swipe$PersonalVocabularySwipeWordsRecognizer$$swipeCandidateNormalizer;

   public PersonalVocabularySwipeWordsRecognizer(final IPersonalVocabulary personalVocabulary, final ISwipeCandidateFilter swipeCandidateFilter,
                                                 final ISwipeCandidateNormalizer swipeCandidateNormalizer) {
      this.ginger$wordPrediction$swipe$PersonalVocabularySwipeWordsRecognizer$$personalVocabulary = personalVocabulary;
      this.ginger$wordPrediction$swipe$PersonalVocabularySwipeWordsRecognizer$$swipeCandidateFilter = swipeCandidateFilter;
      this.ginger$wordPrediction$swipe$PersonalVocabularySwipeWordsRecognizer$$swipeCandidateNormalizer = swipeCandidateNormalizer;
   }

   /**
    * A prefix index of -1 means no words start with firstLetter, so ai.a.a() is returned without
    * scanning. Otherwise the index range runs to the end of the entries, but takeWhile stops at
    * the first entry not starting with exactly firstLetter. This relies on same-first-letter
    * entries sitting in one block from prefixIndex. For example, with prefix index 40 and entries
    * 40 to 52 starting with 'c', only entries 40..52 are examined and entry 53 onward never is.
    */
   private Iterable getPersonalVocabularyWordsForSpecificCaseFirstLetter(final char firstLetter, final char lastLetter, final AnchorSet anchors,
                                                                   final ISwipeInfo swipeInfo) {
      final int prefixIndex = this.ginger$wordPrediction$swipe$PersonalVocabularySwipeWordsRecognizer$$personalVocabulary.getPrefixIndex(BoxesRunTime.boxToCharacter(firstLetter).toString());
      return prefixIndex == -1 ? ai.a.a() : (Iterable)((SeqView)((TraversableViewLike)RichInt$.MODULE$.until$extension0(Predef$.MODULE$.intWrapper(prefixIndex), this.ginger$wordPrediction$swipe$PersonalVocabularySwipeWordsRecognizer$$personalVocabulary.getEntries().length()).view().map(new EntryAtIndex(), SeqView$.MODULE$.canBuildFrom()))
            .takeWhile(new StartsWithLetter(firstLetter)).filter(new EffectiveEntryEndingWithLetter(lastLetter))).flatMap(new LegalSwipeWord(anchors, swipeInfo), SeqView$.MODULE$.canBuildFrom());
   }

   /**
    * Only the first letter is upper-cased: for 'h', words starting with 'h' come first, then those
    * starting with 'H'. The last letter is matched the same way in both passes.
    */
   public Iterable ginger$wordPrediction$swipe$PersonalVocabularySwipeWordsRecognizer$$getPersonalVocabularyWordsForPair(final FirstLastLetterPair pair, final AnchorSet anchors, final ISwipeInfo swipeInfo) {
      return (Iterable)this.getPersonalVocabularyWordsForSpecificCaseFirstLetter(pair.firstLetter(), pair.lastLetter(), anchors, swipeInfo).$plus$plus(
            this.getPersonalVocabularyWordsForSpecificCaseFirstLetter(RichChar$.MODULE$.toUpper$extension(Predef$.MODULE$.charWrapper(pair.firstLetter())), pair.lastLetter(), anchors, swipeInfo)
            , Iterable$.MODULE$.canBuildFrom());
   }

   /**
    * Each pair's words are appended in the set's iteration order, and toIndexedSeq forces the
    * whole lazy chain here, once per call.
    */
   public IndexedSeq guessWords(final ISwipeInfo swipeInfo, final AnchorSet anchors, final Set firstLastPairs) {
      return ((TraversableOnce)firstLastPairs.view().flatMap(new WordsForPair(swipeInfo, anchors), IterableView$.MODULE$.canBuildFrom())).toIndexedSeq();
   }

   // Maps a vocabulary index to its entry.
   private final class EntryAtIndex extends AbstractFunction1 implements Serializable {
      public final PersonalVocabularyEntry apply(final int index) {
         return ginger$wordPrediction$swipe$PersonalVocabularySwipeWordsRecognizer$$personalVocabulary.getEntry(index);
      }

      @Override
      public final Object apply(final Object v1) {
         return this.apply(BoxesRunTime.unboxToInt(v1));
      }
   }

   // Keeps entries whose word starts with exactly the given letter.
   private static final class StartsWithLetter extends AbstractFunction1 implements Serializable {
      private final char firstLetter;

      StartsWithLetter(final char firstLetter) {
         this.firstLetter = firstLetter;
      }

      @Override
      public final Object apply(final Object v1) {
         return BoxesRunTime.boxToBoolean(this.apply((PersonalVocabularyEntry)v1));
      }

      public final boolean apply(final PersonalVocabularyEntry entry) {
         return entry.word().charAt(0) == this.firstLetter;
      }
   }

   // Keeps effective entries whose last letter, after case conversion, matches the given letter.
   private final class EffectiveEntryEndingWithLetter extends AbstractFunction1 implements Serializable {
      private final char lastLetter;

      EffectiveEntryEndingWithLetter(final char lastLetter) {
         this.lastLetter = lastLetter;
      }

      @Override
      public final Object apply(final Object v1) {
         return BoxesRunTime.boxToBoolean(this.apply((PersonalVocabularyEntry)v1));
      }

      /**
       * The entry's last character is lower-cased before the comparison but lastLetter is not, so
       * an upper-case lastLetter never matches. For example, lastLetter 'o' accepts both "Hello"
       * and "HELLO".
       */
      public final boolean apply(final PersonalVocabularyEntry entry) {
         return ginger$wordPrediction$swipe$PersonalVocabularySwipeWordsRecognizer$$personalVocabulary.isEffectiveEntry(entry)
               && RichChar$.MODULE$.toLower$extension(Predef$.MODULE$.charWrapper(entry.word().charAt(entry.word().length() - 1))) == this.lastLetter;
      }
   }

   /**
    * Turns an entry into zero or one swipe words. The filter gets the raw word, its
    * personal-vocabulary normalized form and fromPersonalVocab set to true. Its Option becomes an
    * Iterable, so flatMap simply drops rejected entries.
    */
   private final class LegalSwipeWord extends AbstractFunction1 implements Serializable {
      private final AnchorSet anchors;
      private final ISwipeInfo swipeInfo;

      LegalSwipeWord(final AnchorSet anchors, final ISwipeInfo swipeInfo) {
         this.anchors = anchors;
         this.swipeInfo = swipeInfo;
      }

      @Override
      public final Object apply(final Object v1) {
         return this.apply((PersonalVocabularyEntry)v1);
      }

      public final Iterable apply(final PersonalVocabularyEntry entry) {
         return Option$.MODULE$.option2Iterable(ginger$wordPrediction$swipe$PersonalVocabularySwipeWordsRecognizer$$swipeCandidateFilter.getSwipeWordIfLegal(entry.word(),
               ginger$wordPrediction$swipe$PersonalVocabularySwipeWordsRecognizer$$swipeCandidateNormalizer.personalVocabularyNormalize(entry.word()),
               this.anchors, this.swipeInfo, true));
      }
   }

   /**
    * Adapts getPersonalVocabularyWordsForPair into a function over pairs for the flatMap in
    * guessWords, carrying that call's swipe info and anchors.
    */
   private final class WordsForPair extends AbstractFunction1 implements Serializable {
      private final ISwipeInfo swipeInfo;
      private final AnchorSet anchors;

      WordsForPair(final ISwipeInfo swipeInfo, final AnchorSet anchors) {
         this.swipeInfo = swipeInfo;
         this.anchors = anchors;
      }

      @Override
      public final Object apply(final Object v1) {
         return this.apply((FirstLastLetterPair)v1);
      }

      public final Iterable apply(final FirstLastLetterPair pair) {
         return ginger$wordPrediction$swipe$PersonalVocabularySwipeWordsRecognizer$$getPersonalVocabularyWordsForPair(pair, this.anchors, this.swipeInfo);
      }
   }
}
