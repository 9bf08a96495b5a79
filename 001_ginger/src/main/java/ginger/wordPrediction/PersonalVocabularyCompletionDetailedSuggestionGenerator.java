/*
 * Supplies completions from the user's personal vocabulary, for a single word only. generate looks
 * up where the typed prefix starts in the vocabulary and asks the top-completions generator for
 * the best entries from that position. It then maps each WordWithFrequency into a
 * DetailedSuggestion with the $$anonfun$2 mapper.
 */
package ginger.wordPrediction;

import ginger.text.BufferDefaults;
import ginger.wordPrediction.interfaces.PredictionContext;
import ginger.wordPrediction.personalization.IPersonalVocabulary;

import scala.collection.IndexedSeq;
import scala.collection.IndexedSeq$;
import scala.collection.immutable.List;

public
class PersonalVocabularyCompletionDetailedSuggestionGenerator implements ICompletionDetailedSuggestionGenerator
{
    private final IPersonalVocabulary personalVocabulary;
    private final IPersonalVocabularyTopCompletionsGenerator topCompletionsGenerator;

    public
    PersonalVocabularyCompletionDetailedSuggestionGenerator(IPersonalVocabulary personalVocabulary, IPersonalVocabularyTopCompletionsGenerator topCompletionsGenerator)
    {
        this.personalVocabulary = personalVocabulary;
        this.topCompletionsGenerator = topCompletionsGenerator;
        ICompletionDetailedSuggestionGenerator$class.$init$(this);
    }

    @Override
    public
    IndexedSeq generate(IndexedSeq wordsToComplete, List contextWords, int numOfResults, PredictionContext predictionContext)
    {
        // More than one word to complete gives an empty result. wordsToComplete must not be empty,
        // because last() is called on it below.
        if(wordsToComplete.size() > 1)
        {
            return BufferDefaults.INSTANCE.getEmptyBuffer();
        }
        else
        {
            String wordToComplete = (String) wordsToComplete.last();
            // An index of -1 means no vocabulary entry matches the prefix, so the result is empty.
            // Any other index is the scan start handed to the top-completions generator, together
            // with the typed word.
            int index = this.personalVocabulary.getPrefixIndex(wordToComplete);
            return index == -1 ? BufferDefaults.INSTANCE.getEmptyBuffer() : (IndexedSeq) this.topCompletionsGenerator.generate(wordToComplete, index, numOfResults, predictionContext).map(new PersonalVocabularyCompletionDetailedSuggestionGenerator$$anonfun$2(this, wordToComplete), IndexedSeq$.MODULE$.canBuildFrom());
        }
    }

    /**
     * Default fourth argument for Scala callers that leave out predictionContext.
     */
    @Override
    public
    PredictionContext generate$default$4()
    {
        return PredictionContext.Default;
    }
}
