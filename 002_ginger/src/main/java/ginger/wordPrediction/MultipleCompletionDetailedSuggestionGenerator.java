package ginger.wordPrediction;

import ginger.support.CollectionBridge;

import scala.Array$;
import scala.Predef$;
import scala.collection.IndexedSeq;
import scala.reflect.ClassTag$;

public class MultipleCompletionDetailedSuggestionGenerator implements ICompletionDetailedSuggestionGenerator {

    private final ICompletionDetailedSuggestionGenerator[] generators;

    public MultipleCompletionDetailedSuggestionGenerator(ICompletionDetailedSuggestionGenerator[] generators) {
        this.generators = generators;
    }

    @Override
    public IndexedSeq generate(final IndexedSeq wordsToComplete, final IndexedSeq context) {
        // Every generator is called in array order, and their suggestion lists are joined in that
        // order.
        IndexedSeq[] suggestions = (IndexedSeq[]) Predef$.MODULE$.refArrayOps((Object[]) generators).map(new scala.runtime.AbstractFunction1() {
            public final IndexedSeq apply(ICompletionDetailedSuggestionGenerator generator) {
            return generator.generate(wordsToComplete, context);
        }

            @Override
            public final Object apply(Object v1) {
            return apply((ICompletionDetailedSuggestionGenerator) v1);
        }
        }, Array$.MODULE$.canBuildFrom(ClassTag$.MODULE$.apply(IndexedSeq.class)));

        // toBuffer appends every suggestion of each list, so the result is one flat list.
        return CollectionBridge.instance.toBuffer(Predef$.MODULE$.wrapRefArray((Object[]) suggestions));
    }
}
