package ginger.wordPrediction.swipe;

import ginger.text.OrderingFactory;
import ginger.text.RangeSplitter;
import ginger.text.TimedCache;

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
import scala.e.a_2;
import scala.e.g;
import scala.e.u;

/**
 * Turns recognized swipe words into scored candidates, splitting the scoring work across parallel
 * workers.
 */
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
    public ap generate(ap context, final ISwipeInfo swipeInfo) {
        final ao contextAsList = context.toList();
        // First and last letter alternatives are computed once per swipe and shared by every
        // candidate.
        final LetterAlternatives firstLetterAlternatives = firstLastLetterAlternativesFinder.getFirstLetterAlternatives(ez.a.a(cc.a.a(swipeInfo.path()), 0), swipeInfo.firstPoint(), swipeInfo.path());
        final LetterAlternatives lastLetterAlternatives = firstLastLetterAlternativesFinder.getLastLetterAlternatives(u.b(new ey(cc.a.a(swipeInfo.path())).last()), swipeInfo.lastPoint(), swipeInfo.path());
        // The recognizer result is stored in a timed cache under a fixed key, so calls within the
        // cache lifetime reuse it even if swipeInfo differs.
        final ap swipeWords = (ap)
                TimedCache.instance.getOrCompute("swipeWordsRecognizer", new a_2() {
                    @Override
                    public final ap apply() {
                        return swipeWordsRecognizer.guessWords(swipeInfo);
                    }
                });
        // The first function splits the word indexes into one range per worker, and the second
        // scores each range; the partial results are then flattened into one indexed sequence.
        return ((ig) parallelExecutor.makeOrdering(new g() {
            
            public final ap apply(int numWorkers) {
                return RangeSplitter.INSTANCE.splitRanges(swipeWords.size(), numWorkers); 
                }

            @Override
            public final Object apply(Object o) {
                return apply(u.e(o));
            }
        }, new g() {
            
            public final ag apply(bt source) {
                return (ag) source.map(new g() { 
                    
                    public final SwipeCandidate apply(int i) {
                        // Each worker reads swipeWords only by index and shares the final context
                        // and alternatives, so the workers write to no shared state.
                        return swipeCandidateFactory.getCandidate(swipeInfo, contextAsList, (SwipeWord)swipeWords.f(i), firstLetterAlternatives, lastLetterAlternatives);
                        }

                    @Override
                    public final Object apply(Object o) {
                        return apply(u.e(o));
                    }
                }, ah.a.d());
                
            }

            @Override
            public final Object apply(Object o) {
                return apply((bt) o);
            }
        }).flatMap(new g() {
            
            public final ag apply(ag swipeCandidates) {
                return swipeCandidates;
                }

            @Override
            public final Object apply(Object o) {
                return apply((ag) o);
            }
        }, bb.a.c())).toIndexedSeq();
    }
}
