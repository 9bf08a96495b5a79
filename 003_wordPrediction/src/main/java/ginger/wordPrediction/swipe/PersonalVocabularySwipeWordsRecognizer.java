package ginger.wordPrediction.swipe;

import ginger.b.ai;
import ginger.wordPrediction.personalization.IPersonalVocabulary;
import ginger.wordPrediction.personalization.PersonalVocabularyEntry;

import scala.bx;
import scala.cc;
import scala.collection.ap;
import scala.collection.ba;
import scala.collection.bb;
import scala.collection.bj;
import scala.collection.c.bz;
import scala.collection.ev;
import scala.collection.ew;
import scala.collection.ig;
import scala.collection.iu;
import scala.df;
import scala.e.ab;
import scala.e.ad;
import scala.e.g;
import scala.e.u;

/**
 * Finds personal-vocabulary words whose first and last letters match the swipe's first/last letter
 * pairs, keeping only those the candidate filter accepts as legal swipe words.
 */
public class PersonalVocabularySwipeWordsRecognizer implements IPersonalVocabularySwipeWordsRecognizer {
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
    * Only the first letter is matched exactly; the last letter is compared after case conversion
    * of the entry's final character.
    */
   private ba getPersonalVocabularyWordsForSpecificCaseFirstLetter(final char firstLetter, final char lastLetter, final AnchorSet anchors,
                                                                   final ISwipeInfo swipeInfo) {
      final int prefixIndex = this.ginger$wordPrediction$swipe$PersonalVocabularySwipeWordsRecognizer$$personalVocabulary.getPrefixIndex(u.a(firstLetter).toString());
      // A prefix index of -1 means no entry starts with the letter, so the result is empty.
      // Otherwise entries are scanned from that index to the end; the first entry not starting
      // with the letter ends the scan, so entries sharing a first letter must sit next to each
      // other.
      return prefixIndex == -1 ? ai.a.a() : (ba)((ev)((iu)ad.a.c(cc.a.a(prefixIndex), this.ginger$wordPrediction$swipe$PersonalVocabularySwipeWordsRecognizer$$personalVocabulary.getEntries().length()).j_().map(new EntryAtIndex(), ew.a.a()))
            .g(new StartsWithLetter(firstLetter)).e(new EffectiveEntryEndingWithLetter(lastLetter))).flatMap(new LegalSwipeWord(anchors, swipeInfo), ew.a.a());
   }

   public ba ginger$wordPrediction$swipe$PersonalVocabularySwipeWordsRecognizer$$getPersonalVocabularyWordsForPair(final FirstLastLetterPair pair, final AnchorSet anchors, final ISwipeInfo swipeInfo) {
      // Queries the pair's first letter as given and again after case conversion, so words stored
      // with either casing of the first letter are found; the two result lists are concatenated in
      // that order.
      return (ba)this.getPersonalVocabularyWordsForSpecificCaseFirstLetter(pair.firstLetter(), pair.lastLetter(), anchors, swipeInfo).$plus$plus(
            this.getPersonalVocabularyWordsForSpecificCaseFirstLetter(ab.a.f(cc.a.a(pair.firstLetter())), pair.lastLetter(), anchors, swipeInfo)
            , bb.a.c());
   }

   /**
    * Results keep the order of the pairs, and within a pair the as-given letter's matches come
    * before the converted one's.
    */
   public ap guessWords(final ISwipeInfo swipeInfo, final AnchorSet anchors, final bz firstLastPairs) {
      return ((ig)firstLastPairs.view().flatMap(new WordsForPair(swipeInfo, anchors), bj.a.a())).toIndexedSeq();
   }

   // Maps a vocabulary index to its entry.
   private final class EntryAtIndex extends g implements df {
      public final PersonalVocabularyEntry apply(final int index) {
         return ginger$wordPrediction$swipe$PersonalVocabularySwipeWordsRecognizer$$personalVocabulary.getEntry(index);
      }

      @Override
      public final Object apply(final Object v1) {
         return this.apply(u.e(v1));
      }
   }

   // Keeps entries whose word starts with exactly the given letter.
   private static final class StartsWithLetter extends g implements df {
      private final char firstLetter;

      StartsWithLetter(final char firstLetter) {
         this.firstLetter = firstLetter;
      }

      @Override
      public final Object apply(final Object v1) {
         return u.a(this.apply((PersonalVocabularyEntry)v1));
      }

      public final boolean apply(final PersonalVocabularyEntry entry) {
         // Compares exactly, with no case conversion; an empty word would throw here.
         return entry.word().charAt(0) == this.firstLetter;
      }
   }

   // Keeps effective entries whose last letter, after case conversion, matches the given letter.
   private final class EffectiveEntryEndingWithLetter extends g implements df {
      private final char lastLetter;

      EffectiveEntryEndingWithLetter(final char lastLetter) {
         this.lastLetter = lastLetter;
      }

      @Override
      public final Object apply(final Object v1) {
         return u.a(this.apply((PersonalVocabularyEntry)v1));
      }

      public final boolean apply(final PersonalVocabularyEntry entry) {
         // The effectiveness check runs first, so last-letter extraction runs only on effective
         // entries; an empty word would fail the length - 1 index.
         return ginger$wordPrediction$swipe$PersonalVocabularySwipeWordsRecognizer$$personalVocabulary.isEffectiveEntry(entry)
               && ab.a.e(cc.a.a(entry.word().charAt(entry.word().length() - 1))) == this.lastLetter;
      }
   }

   /**
    * Turns an entry into zero or one swipe word: the filter sees both the raw and normalized word
    * and is told the word comes from the personal vocabulary.
    */
   private final class LegalSwipeWord extends g implements df {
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

      public final ba apply(final PersonalVocabularyEntry entry) {
         return bx.a.a(ginger$wordPrediction$swipe$PersonalVocabularySwipeWordsRecognizer$$swipeCandidateFilter.getSwipeWordIfLegal(entry.word(),
               ginger$wordPrediction$swipe$PersonalVocabularySwipeWordsRecognizer$$swipeCandidateNormalizer.personalVocabularyNormalize(entry.word()),
               this.anchors, this.swipeInfo, true));
      }
   }

   /**
    * Collects the legal personal-vocabulary words for one first/last letter pair.
    */
   private final class WordsForPair extends g implements df {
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

      public final ba apply(final FirstLastLetterPair pair) {
         return ginger$wordPrediction$swipe$PersonalVocabularySwipeWordsRecognizer$$getPersonalVocabularyWordsForPair(pair, this.anchors, this.swipeInfo);
      }
   }
}
