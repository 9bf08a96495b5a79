package ginger.wordPrediction;

import ginger.support.LittleEndianHolder;
import ginger.wordPrediction.spelling.ReplacementType$;
import ginger.wordPrediction.storage.byteBuffers.IGeneralVocabulary;
import ginger.wordPrediction.storage.byteBuffers.WordWithFrequency;

import scala.collection.ap;
import scala.collection.d.eu;
import scala.collection.d.f;
import scala.collection.ev;
import scala.collection.if_;
import scala.e.g;
import scala.e.u;

public class FromVocabularyCompletionsGenerator implements IFromVocabularyCompletionsGenerator {

    private final IGeneralVocabulary vocab;
    private final ITopCompletionsGenerator topCompletionsGenerator;

    public FromVocabularyCompletionsGenerator(IGeneralVocabulary vocab, ITopCompletionsGenerator topCompletionsGenerator) {
        this.vocab = vocab;
        this.topCompletionsGenerator = topCompletionsGenerator;
    }

    @Override
    public ap generate(String wordToComplete, int numberOfWantedResults, eu resultsToExclude) {
        f results;
        int prefixIndex = vocab.getPrefixIndex(wordToComplete);
        // A prefix index of -1 means the vocabulary has no word with this prefix, so an empty
        // buffer is returned without consulting the completions generator.
        if (prefixIndex == -1) {
            results = LittleEndianHolder.instance.getBuffer();
        } else {
            ap resultsFromVocab = topCompletionsGenerator.generate(wordToComplete, prefixIndex, numberOfWantedResults, resultsToExclude);
            // The buffer is sized by the wanted count only as an initial capacity; the number of
            // results is whatever survives the filter.
            results = new f(numberOfWantedResults);
            ((if_) resultsFromVocab.j_().e(new g() {
                public final boolean apply(WordWithFrequency c) {
                    return !resultsToExclude.e(c.word());
                }

                @Override
                public final Object apply(Object v1) {
                    return u.a(apply((WordWithFrequency) v1));
                }
            })
                    .map(new g() {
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
                    }, ev.a.a()))
                    .copyToBuffer(results);
        }
        return results;
    }
}
