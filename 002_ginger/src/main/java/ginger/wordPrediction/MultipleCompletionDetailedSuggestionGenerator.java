package ginger.wordPrediction;

import ginger.support.CollectionBridge;

import scala.b_2;
import scala.cc;
import scala.collection.ap;
import scala.d.g;

public class MultipleCompletionDetailedSuggestionGenerator implements ICompletionDetailedSuggestionGenerator {

    private final ICompletionDetailedSuggestionGenerator[] generators;

    public MultipleCompletionDetailedSuggestionGenerator(ICompletionDetailedSuggestionGenerator[] generators) {
        this.generators = generators;
    }

    @Override
    public ap generate(final ap wordsToComplete, final ap context) {
        // Every generator is called in array order, so the combined result keeps one suggestion
        // list per generator in that order.
        ap[] suggestions = (ap[]) cc.a.b((Object[]) generators).map(new scala.e.g() {
            public final ap apply(ICompletionDetailedSuggestionGenerator generator) {
            return generator.generate(wordsToComplete, context);
        }

            @Override
            public final Object apply(Object v1) {
            return apply((ICompletionDetailedSuggestionGenerator) v1);
        }
        }, b_2.a.a(g.a.a(ap.class)));

        // The result holds one list per generator rather than a single merged list.
        return CollectionBridge.instance.toBuffer(cc.a.a((Object[]) suggestions));
    }
}
