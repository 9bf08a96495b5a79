/*
 * Produces the scored candidate list for one swipe given the preceding context. It derives first-
 * and last-letter alternatives from the path's first and last characters and the swipe's end
 * points, then gets swipe words from the recognizer through a timed cache. The word indices are
 * split into ranges by worker count, each range is turned into candidates by the factory, and the
 * per-range sequences are flattened into one IndexedSeq. The context list, both letter
 * alternatives and the word sequence are built once and only read by every range's work.
 */
package ginger.wordPrediction.swipe;

import ginger.text.OrderingFactory;
import ginger.text.RangeSplitter;
import ginger.text.TimedCache;

import scala.Predef$;
import scala.collection.IndexedSeq;
import scala.collection.Iterable$;
import scala.collection.immutable.IndexedSeq$;
import scala.collection.immutable.List;
import scala.collection.immutable.Range;
import scala.collection.immutable.StringOps;
import scala.collection.immutable.StringOps$;
import scala.collection.TraversableOnce;
import scala.runtime.AbstractFunction0;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public class SwipeCandidateGenerator implements ISwipeCandidateGenerator {
    public final ISwipeWordsRecognizer swipeWordsRecognizer;
    public final ISwipeCandidateFactory swipeCandidateFactory;
    private final IFirstLastLetterAlternativesFinder firstLastLetterAlternativesFinder;
    private final OrderingFactory parallelExecutor;

    public SwipeCandidateGenerator(ISwipeWordsRecognizer swipeWordsRecognizer, ISwipeCandidateFactory swipeCandidateFactory, IFirstLastLetterAlternativesFinder firstLastLetterAlternativesFinder, OrderingFactory parallelExecutor) {
        this.swipeWordsRecognizer = swipeWordsRecognizer;
        this.swipeCandidateFactory = swipeCandidateFactory;
        this.firstLastLetterAlternativesFinder = firstLastLetterAlternativesFinder;
        this.parallelExecutor = parallelExecutor;
    }

    @Override
    public IndexedSeq generate(IndexedSeq context, final ISwipeInfo swipeInfo) {
        // Converted once up front so every candidate lookup shares the same list.
        final List contextAsList = context.toList();
        // Reading the first and last characters requires a non-empty path, since both reads throw
        // on an empty string.
        final LetterAlternatives firstLetterAlternatives = firstLastLetterAlternativesFinder.getFirstLetterAlternatives(StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(swipeInfo.path()), 0), swipeInfo.firstPoint(), swipeInfo.path());
        final LetterAlternatives lastLetterAlternatives = firstLastLetterAlternativesFinder.getLastLetterAlternatives(BoxesRunTime.unboxToChar(new StringOps(Predef$.MODULE$.augmentString(swipeInfo.path())).last()), swipeInfo.lastPoint(), swipeInfo.path());
        // The recognizer call is wrapped in a thunk, so it runs only when TimedCache computes a
        // value for the key.
        final IndexedSeq swipeWords = (IndexedSeq)
                TimedCache.instance.getOrCompute("swipeWordsRecognizer", new AbstractFunction0() {
                    @Override
                    public final IndexedSeq apply() {
                        return swipeWordsRecognizer.guessWords(swipeInfo);
                    }
                });
        // makeOrdering gets two functions: one splits the index range for a given worker count,
        // the other maps one range to its candidates.
        return ((TraversableOnce) parallelExecutor.makeOrdering(new AbstractFunction1() {
            
            public final IndexedSeq apply(int numWorkers) {
                // The ranges must cover each index from 0 to size minus 1 exactly once for every
                // swipe word to yield exactly one candidate.
                return RangeSplitter.INSTANCE.splitRanges(swipeWords.size(), numWorkers); 
                }

            @Override
            public final Object apply(Object o) {
                return apply(BoxesRunTime.unboxToInt(o));
            }
        }, new AbstractFunction1() {
            
            public final scala.collection.immutable.IndexedSeq apply(Range source) {
                return (scala.collection.immutable.IndexedSeq) source.map(new AbstractFunction1() { 
                    
                    // Each index in the range becomes one candidate, built from the shared
                    // context, alternatives and the word at that index.
                    public final SwipeCandidate apply(int i) {
                        return swipeCandidateFactory.getCandidate(swipeInfo, contextAsList, (SwipeWord)swipeWords.apply(i), firstLetterAlternatives, lastLetterAlternatives);
                        }

                    @Override
                    public final Object apply(Object o) {
                        return apply(BoxesRunTime.unboxToInt(o));
                    }
                }, IndexedSeq$.MODULE$.canBuildFrom());
                
            }

            @Override
            public final Object apply(Object o) {
                return apply((Range) o);
            }
        }).flatMap(new AbstractFunction1() {
            
            // An identity flatMap concatenates the per-range sequences in the order makeOrdering
            // returns them, and toIndexedSeq then materializes the result.
            public final scala.collection.immutable.IndexedSeq apply(scala.collection.immutable.IndexedSeq swipeCandidates) {
                return swipeCandidates;
                }

            @Override
            public final Object apply(Object o) {
                return apply((scala.collection.immutable.IndexedSeq) o);
            }
        }, Iterable$.MODULE$.canBuildFrom())).toIndexedSeq();
    }
}
