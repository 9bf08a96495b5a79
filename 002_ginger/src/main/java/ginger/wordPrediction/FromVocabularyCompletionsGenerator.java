/*
 * Turns vocabulary completions of a prefix into detailed suggestions. The vocabulary first
 * resolves the prefix to an index. With a usable index, the injected top-completions generator
 * returns word-frequency pairs, which are filtered, mapped to DetailedSuggestion objects and
 * copied into a new buffer. A word equal to the typed text is marked as a correction, and any
 * other word as a completion.
 */
package ginger.wordPrediction;

import ginger.support.LittleEndianHolder;
import ginger.wordPrediction.spelling.ReplacementType$;
import ginger.wordPrediction.storage.byteBuffers.IGeneralVocabulary;
import ginger.wordPrediction.storage.byteBuffers.WordWithFrequency;

import scala.collection.IndexedSeq;
import scala.collection.mutable.Set;
import scala.collection.mutable.ArrayBuffer;
import scala.collection.SeqView;
import scala.collection.TraversableLike$class;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public class FromVocabularyCompletionsGenerator implements IFromVocabularyCompletionsGenerator {

    private final IGeneralVocabulary vocab;
    private final ITopCompletionsGenerator topCompletionsGenerator;

    public FromVocabularyCompletionsGenerator(IGeneralVocabulary vocab, ITopCompletionsGenerator topCompletionsGenerator) {
        this.vocab = vocab;
        this.topCompletionsGenerator = topCompletionsGenerator;
    }

    @Override
    public IndexedSeq generate(String wordToComplete, int numberOfWantedResults, Set resultsToExclude) {
        ArrayBuffer results;
        int prefixIndex = vocab.getPrefixIndex(wordToComplete);
        // An index of -1 skips the completions lookup and returns the buffer from
        // LittleEndianHolder.instance.getBuffer() instead.
        if (prefixIndex == -1) {
            results = LittleEndianHolder.instance.getBuffer();
        } else {
            IndexedSeq resultsFromVocab = topCompletionsGenerator.generate(wordToComplete, prefixIndex, numberOfWantedResults, resultsToExclude);
            // The requested count is only the initial capacity of the buffer; the filter below may
            // leave fewer entries.
            results = new ArrayBuffer(numberOfWantedResults);
            ((TraversableLike$class) resultsFromVocab.view().filter(new AbstractFunction1() {
                public final boolean apply(WordWithFrequency c) {
                    return !resultsToExclude.contains(c.word());
                }

                @Override
                public final Object apply(Object v1) {
                    return BoxesRunTime.boxToBoolean(apply((WordWithFrequency) v1));
                }
            })
                    .map(new AbstractFunction1() {
                        public final DetailedSuggestion apply(WordWithFrequency c) {
                            return new DetailedSuggestion(
                            c.word(),
                            1,
                            c.frequency(),
                            DetailedSuggestion$.MODULE$.$lessinit$greater$default$4(),
                            DetailedSuggestion$.MODULE$.$lessinit$greater$default$5(),
                            DetailedSuggestion$.MODULE$.$lessinit$greater$default$6(),
                            DetailedSuggestion$.MODULE$.$lessinit$greater$default$7(),
                                    (c.word() == null ? wordToComplete == null : c.word().equals(wordToComplete)) ? ReplacementType$.MODULE$.Correction() : ReplacementType$.MODULE$.Completion(),
                                    DetailedSuggestion$.MODULE$.$lessinit$greater$default$9());
                        }

                        @Override
                        public final Object apply(Object v1) {
                            return apply((WordWithFrequency) v1);
                        }
                    }, SeqView.a.a()))
                    .copyToBuffer(results);
        }
        return results;
    }
}
