package ginger.wordPrediction.swipe;

import ginger.b.k;
import ginger.b.n;
import ginger.b.x;

import scala.cc;
import scala.collection.ap;
import scala.collection.bb;
import scala.collection.c.ag;
import scala.collection.c.ah;
import scala.collection.c.ao;
import scala.collection.c.bt;
import scala.collection.c.ey;
import scala.collection.c.ez;
import scala.collection.ig;
import scala.df;
import scala.e.a_2;
import scala.e.g;
import scala.e.u;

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
    * Recognizes words once, then builds one candidate per word in parallel jobs and flattens the
    * job results into a single indexed sequence.
    */
   public ap generate(final ap context, final ISwipeInfo swipeInfo) {
      final ao contextAsList = context.toList();
      // The first letter comes from the path's first character and the last from its last; both
      // read the path directly, so an empty path would fail here.
      final LetterAlternatives firstLetterAlternatives = this.firstLastLetterAlternativesFinder.getFirstLetterAlternatives(
            ez.a.a(cc.a.a(swipeInfo.path()), 0), swipeInfo.firstPoint(), swipeInfo.path());
      final LetterAlternatives lastLetterAlternatives = this.firstLastLetterAlternativesFinder.getLastLetterAlternatives(
            u.b(new ey(cc.a.a(swipeInfo.path())).last()), swipeInfo.lastPoint(), swipeInfo.path());
      // Word recognition runs through the named wrapper under the label "swipeWordsRecognizer";
      // the list it returns is shared read-only by every job.
      final ap words = (ap) x.a.a("swipeWordsRecognizer", new RecognizedWords(swipeInfo));

      return ((ig)this.parallelExecutor.a(new JobsForThreads(words),
            new CandidatesForJob(swipeInfo, contextAsList, firstLetterAlternatives, lastLetterAlternatives, words))
            .flatMap(new Identity(), bb.a.c())).toIndexedSeq();
   }

   private final class RecognizedWords extends a_2 implements df {
      private final ISwipeInfo swipeInfo;

      RecognizedWords(final ISwipeInfo swipeInfo) {
         this.swipeInfo = swipeInfo;
      }

      @Override
      public final ap apply() {
         return ginger$wordPrediction$swipe$SwipeCandidateGenerator$$swipeWordsRecognizer.guessWords(this.swipeInfo);
      }
   }

   // Splits the word indices into jobs for the given number of threads.
   private static final class JobsForThreads extends g implements df {
      private final ap words;

      JobsForThreads(final ap words) {
         this.words = words;
      }

      @Override
      public final Object apply(final Object v1) {
         return this.apply(u.e(v1));
      }

      /**
       * Jobs are index ranges over the recognized words, sized from the thread count the executor
       * passes in.
       */
      public final ap apply(final int numThreads) {
         return n.a.a(this.words.size(), numThreads);
      }
   }

   // Builds a candidate for every word index of a job.
   private final class CandidatesForJob extends g implements df {
      private final ISwipeInfo swipeInfo;
      private final ao contextAsList;
      private final LetterAlternatives firstLetterAlternatives;
      private final LetterAlternatives lastLetterAlternatives;
      private final ap words;

      CandidatesForJob(final ISwipeInfo swipeInfo, final ao contextAsList, final LetterAlternatives firstLetterAlternatives,
                       final LetterAlternatives lastLetterAlternatives, final ap words) {
         this.swipeInfo = swipeInfo;
         this.contextAsList = contextAsList;
         this.firstLetterAlternatives = firstLetterAlternatives;
         this.lastLetterAlternatives = lastLetterAlternatives;
         this.words = words;
      }

      @Override
      public final Object apply(final Object v1) {
         return this.apply((bt)v1);
      }

      public final ag apply(final bt job) {
         return (ag) job.map(new CandidateAtIndex(), ah.a.d());
      }

      private final class CandidateAtIndex extends g implements df {
         /**
          * Every job shares the same context and letter alternatives; only the word index changes.
          */
         public final SwipeCandidate apply(final int wordIndex) {
            return ginger$wordPrediction$swipe$SwipeCandidateGenerator$$swipeCandidateFactory.getCandidate(swipeInfo, contextAsList,
                  (SwipeWord) words.f(wordIndex), firstLetterAlternatives, lastLetterAlternatives);
         }

         @Override
         public final Object apply(final Object v1) {
            return this.apply(u.e(v1));
         }
      }
   }

   /**
    * Passes each job's candidates through unchanged so the flatMap just concatenates them.
    */
   private static final class Identity extends g implements df {
      @Override
      public final Object apply(final Object v1) {
         return this.apply((ag)v1);
      }

      public final ag apply(final ag candidates) {
         return candidates;
      }
   }
}
