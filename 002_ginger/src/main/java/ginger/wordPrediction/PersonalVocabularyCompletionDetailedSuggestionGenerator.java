/*
 * Offers completions drawn from the personal vocabulary for a single word being typed. The
 * personal vocabulary resolves the word to a prefix index. The injected top-completions generator
 * is then asked for the configured number of word-frequency pairs. Each pair becomes a
 * DetailedSuggestion with true in its fifth field.
 */
package ginger.wordPrediction;

import ginger.support.LittleEndianHolder;
import ginger.wordPrediction.personalization.IPersonalVocabulary;
import ginger.wordPrediction.spelling.ReplacementType$;
import ginger.wordPrediction.storage.byteBuffers.WordWithFrequency;

import scala.collection.IndexedSeq;
import scala.collection.IndexedSeq$;
import scala.collection.Set;
import scala.runtime.AbstractFunction1;

public class PersonalVocabularyCompletionDetailedSuggestionGenerator implements ICompletionDetailedSuggestionGenerator {

    private final int numberOfWantedResults;
    private final IPersonalVocabulary personalVocabulary;
    private final ITopCompletionsGenerator topCompletionsGenerator;

    public PersonalVocabularyCompletionDetailedSuggestionGenerator(int numberOfWantedResults,
                                                                   IPersonalVocabulary personalVocabulary,
                                                                   ITopCompletionsGenerator topCompletionsGenerator) {
        this.numberOfWantedResults = numberOfWantedResults;
        this.personalVocabulary = personalVocabulary;
        this.topCompletionsGenerator = topCompletionsGenerator;
    }

    @Override
    public IndexedSeq generate(IndexedSeq wordsToComplete, final IndexedSeq context) {
        // With more than one word to complete, the method returns the LittleEndianHolder buffer
        // without touching the vocabulary, so only a sequence of at most one word continues.
        if (wordsToComplete.size() > 1)
            return LittleEndianHolder.instance.getBuffer();

        final String wordToComplete = (String) wordsToComplete.last();

        int prefixIndex = personalVocabulary.getPrefixIndex(wordToComplete);

        // A prefix index of -1 ends the call early with the same buffer.
        if (prefixIndex == -1)
            return LittleEndianHolder.instance.getBuffer();

        // This class applies no filtering of its own to the returned words, unlike
        // FromVocabularyCompletionsGenerator.
        IndexedSeq suggestions = topCompletionsGenerator.generate(wordToComplete, prefixIndex, this.numberOfWantedResults, Set.a.a());

        return (IndexedSeq) suggestions.map(new AbstractFunction1() {
            public final DetailedSuggestion apply(WordWithFrequency c) {
            // The fifth argument is true here, where FromVocabularyCompletionsGenerator leaves it
            // at its default. The replacement type follows the same rule as there: for input "go",
            // the word "go" is a Correction and "going" is a Completion.
            return new DetailedSuggestion(
                    c.word(),
                    1,
                    c.frequency(),
                    DetailedSuggestion$.MODULE$.$lessinit$greater$default$4(),
                    true,
                    DetailedSuggestion$.MODULE$.$lessinit$greater$default$6(),
                    DetailedSuggestion$.MODULE$.$lessinit$greater$default$7(),
                    (c.word() == null ? wordToComplete == null : c.word().equals(wordToComplete)) ? ReplacementType$.MODULE$.Correction() : ReplacementType$.MODULE$.Completion(),
                    DetailedSuggestion$.MODULE$.$lessinit$greater$default$9());
        }

            @Override
            public final Object apply(Object v1) {
            return apply((WordWithFrequency) v1);
        }
        }, IndexedSeq$.MODULE$.canBuildFrom());
    }
}
