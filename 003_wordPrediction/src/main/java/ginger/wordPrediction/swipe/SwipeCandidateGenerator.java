/*
 * Turns a swipe into candidate objects. generate works out first- and last-letter alternatives
 * from the path's end characters and points, then gets the recognized words through
 * swipeWordsRecognizer. It hands parallelExecutor two functions: one splits the word indices into
 * ranges for a thread count, the other builds a candidate for each index in a range with
 * swipeCandidateFactory. The per-range results are concatenated into one sequence. The context
 * list, letter alternatives and word list are computed once per call and shared by every range.
 */
package ginger.wordPrediction.swipe;

import ginger.b.k;
import ginger.b.n;
import ginger.b.x;

import scala.Predef$;
import scala.collection.IndexedSeq;
import scala.collection.Iterable$;
import scala.collection.immutable.IndexedSeq$;
import scala.collection.immutable.List;
import scala.collection.immutable.Range;
import scala.collection.immutable.StringOps;
import scala.collection.immutable.StringOps$;
import scala.collection.TraversableOnce;
import scala.Serializable;
import scala.runtime.AbstractFunction0;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public class SwipeCandidateGenerator implements ISwipeCandidateGenerator {

   public final ISwipeWordsRecognizer ginger$wordPrediction$swipe$SwipeCandidateGenerator$$swipeWordsRecognizer;
   public final ISwipeCandidateFactory ginger$wordPrediction$swipe$SwipeCandidateGenerator$$swipeCandidateFactory;
   private final IFirstLastLetterAlternativesFinder firstLastLetterAlternativesFinder;
   private final k parallelExecutor;

   public SwipeCandidateGenerator(final ISwipeWordsRecognizer swipeWordsRecognizer, final ISwipeCandidateFactory swipeCandidateFactory,
                           final IFirstLastLetterAlternativesFinder firstLastLetterAlternativesFinder, final k parallelExecutor) {
      this.ginger$wordPrediction$swipe$SwipeCandidateGenerator$$swipeWordsRecognizer = swipeWordsRecognizer;
      this.ginger$wordPrediction$swipe$SwipeCandidateGenerator$$swipeCandidateFactory = swipeCandidateFactory;
      this.firstLastLetterAlternativesFinder = firstLastLetterAlternativesFinder;
      this.parallelExecutor = parallelExecutor;
   }

   /**
    * Reads the first and last characters of swipeInfo.path(), so the path must be non-empty; an
    * empty path throws before any word is recognized.
    */
   public IndexedSeq generate(final IndexedSeq context, final ISwipeInfo swipeInfo) {
      // Converted once here, so every candidate receives the same List.
      final List contextAsList = context.toList();
      final LetterAlternatives firstLetterAlternatives = this.firstLastLetterAlternativesFinder.getFirstLetterAlternatives(
            StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(swipeInfo.path()), 0), swipeInfo.firstPoint(), swipeInfo.path());
      final LetterAlternatives lastLetterAlternatives = this.firstLastLetterAlternativesFinder.getLastLetterAlternatives(
            BoxesRunTime.unboxToChar(new StringOps(Predef$.MODULE$.augmentString(swipeInfo.path())).last()), swipeInfo.lastPoint(), swipeInfo.path());
      // The recognizer call is wrapped in a RecognizedWords thunk and passed to x.a.a with a
      // label; the index ranges refer to the IndexedSeq it returns.
      final IndexedSeq words = (IndexedSeq) x.a.a("swipeWordsRecognizer", new RecognizedWords(swipeInfo));

      // Identity hands back each range's sequence so that flatMap joins them in the order
      // parallelExecutor returns them.
      return ((TraversableOnce)this.parallelExecutor.a(new JobsForThreads(words),
            new CandidatesForJob(swipeInfo, contextAsList, firstLetterAlternatives, lastLetterAlternatives, words))
            .flatMap(new Identity(), Iterable$.MODULE$.canBuildFrom())).toIndexedSeq();
   }

   /**
    * Holds the current swipe so that guessWords on the recognizer runs only when the thunk is
    * applied.
    */
   private final class RecognizedWords extends AbstractFunction0 implements Serializable {
      private final ISwipeInfo swipeInfo;

      RecognizedWords(final ISwipeInfo swipeInfo) {
         this.swipeInfo = swipeInfo;
      }

      @Override
      public final IndexedSeq apply() {
         return ginger$wordPrediction$swipe$SwipeCandidateGenerator$$swipeWordsRecognizer.guessWords(this.swipeInfo);
      }
   }

   // Splits the word indices into jobs for the given number of threads.
   private static final class JobsForThreads extends AbstractFunction1 implements Serializable {
      private final IndexedSeq words;

      JobsForThreads(final IndexedSeq words) {
         this.words = words;
      }

      @Override
      public final Object apply(final Object v1) {
         return this.apply(BoxesRunTime.unboxToInt(v1));
      }

      /**
       * n.a.a receives the word count and the thread count; the values of each returned Range are
       * used as indices into words.
       */
      public final IndexedSeq apply(final int numThreads) {
         return n.a.a(this.words.size(), numThreads);
      }
   }

   // Builds a candidate for every word index of a job.
   private final class CandidatesForJob extends AbstractFunction1 implements Serializable {
      private final ISwipeInfo swipeInfo;
      private final List contextAsList;
      private final LetterAlternatives firstLetterAlternatives;
      private final LetterAlternatives lastLetterAlternatives;
      private final IndexedSeq words;

      CandidatesForJob(final ISwipeInfo swipeInfo, final List contextAsList, final LetterAlternatives firstLetterAlternatives,
                       final LetterAlternatives lastLetterAlternatives, final IndexedSeq words) {
         this.swipeInfo = swipeInfo;
         this.contextAsList = contextAsList;
         this.firstLetterAlternatives = firstLetterAlternatives;
         this.lastLetterAlternatives = lastLetterAlternatives;
         this.words = words;
      }

      @Override
      public final Object apply(final Object v1) {
         return this.apply((Range)v1);
      }

      /**
       * Maps every index in the range to exactly one candidate, so each range yields as many
       * candidates as it has indices.
       */
      public final scala.collection.immutable.IndexedSeq apply(final Range job) {
         return (scala.collection.immutable.IndexedSeq) job.map(new CandidateAtIndex(), IndexedSeq$.MODULE$.canBuildFrom());
      }

      private final class CandidateAtIndex extends AbstractFunction1 implements Serializable {
         /**
          * Looks up the word by index and passes it to the factory along with the shared swipe
          * info, context and letter alternatives.
          */
         public final SwipeCandidate apply(final int wordIndex) {
            return ginger$wordPrediction$swipe$SwipeCandidateGenerator$$swipeCandidateFactory.getCandidate(swipeInfo, contextAsList,
                  (SwipeWord) words.apply(wordIndex), firstLetterAlternatives, lastLetterAlternatives);
         }

         @Override
         public final Object apply(final Object v1) {
            return this.apply(BoxesRunTime.unboxToInt(v1));
         }
      }
   }

   /**
    * Returns each range's candidate sequence unchanged, so flatMap can flatten them.
    */
   private static final class Identity extends AbstractFunction1 implements Serializable {
      @Override
      public final Object apply(final Object v1) {
         return this.apply((scala.collection.immutable.IndexedSeq)v1);
      }

      public final scala.collection.immutable.IndexedSeq apply(final scala.collection.immutable.IndexedSeq candidates) {
         return candidates;
      }
   }
}
