/*
 * Turns the text typed so far, or that text plus a swipe, into a prediction result through one
 * pipeline. The extractor cuts the last sentence out of the whole text and the tokenizer tokenizes
 * it. The suggestion generator then records that sentence in the personal vocabulary and produces
 * suggestions, and the result creator joins the suggestions with the tokenized sentence. Typed and
 * swipe requests share the tokenizing and vocabulary steps and differ only in which suggestion
 * method they call. This class reads the personal vocabulary only to serialize it to JSON.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.interfaces.FieldType;
import ginger.wordPrediction.interfaces.PredictionContext;
import ginger.wordPrediction.personalization.IPersonalVocabulary;
import ginger.wordPrediction.personalization.PersonalVocabularyJsonSerializer;
import ginger.wordPrediction.swipe.ISwipeInfo;
import ginger.wordPrediction.tokenization.ILastSentenceExtractor;
import ginger.wordPrediction.tokenization.ISentenceTokenizer;

import scala.collection.IndexedSeq;
import scala.collection.mutable.StringBuilder;
import scala.Some;

public class DetailedPredictionResultGenerator implements IDetailedPredictionResultGenerator {
    private final ILastSentenceExtractor lastSentenceExtractor;
    private final ISentenceTokenizer sentenceTokenizer;
    private final IFromSuggestionsDetailedPredictionResultCreator fromSuggestionsDetailedPredictionResultCreator;
    private final ISuggestionGenerator suggestionGenerator;
    /**
     * Read only by getPersonalVocabJson; vocabulary updates in this class go through the
     * suggestion generator instead.
     */
    private final IPersonalVocabulary personalVocabulary;

    public DetailedPredictionResultGenerator(ILastSentenceExtractor lastSentenceExtractor,
                                             ISentenceTokenizer sentenceTokenizer,
                                             IFromSuggestionsDetailedPredictionResultCreator resultFromSuggestionsCreator,
                                             ISuggestionGenerator suggestionGenerator,
                                             IPersonalVocabulary personalVocabulary) {
        this.lastSentenceExtractor = lastSentenceExtractor;
        this.sentenceTokenizer = sentenceTokenizer;
        this.fromSuggestionsDetailedPredictionResultCreator = resultFromSuggestionsCreator;
        this.suggestionGenerator = suggestionGenerator;
        this.personalVocabulary = personalVocabulary;

        // Calls the interface's static init hook, whose body is empty, so the call leaves all
        // state unchanged.
        IDetailedPredictionResultGenerator$class.$init$(this);
    }

    /**
     * The extractor picks the last sentence for the field type and only that sentence is
     * tokenized, but the tokenizer also receives the whole text wrapped in Some.
     */
    private TokenizedSentence getTokenizedSentence(String wholeText, FieldType fieldType) {
        final String lastSentenceText = lastSentenceExtractor.getLastSentence(wholeText, fieldType);

        return sentenceTokenizer.tokenize(lastSentenceText, new Some(wholeText), fieldType);
    }

    private void updatePersonalVocab(TokenizedSentence tokenizedSentence) {
        suggestionGenerator.updatePersonalVocab(tokenizedSentence);
    }

    @Override
    public DetailedPredictionResult getDetailedPredictionResult(String wholeText, int numSuggestions, PredictionContext predictionContext) {

        TokenizedSentence tokenizedSentence = getTokenizedSentence(wholeText,predictionContext.fieldType());

        // Each prediction request records its tokenized sentence before suggestions are computed
        // from that same sentence.
        updatePersonalVocab(tokenizedSentence);

        IndexedSeq suggestions = suggestionGenerator.getDetailedSuggestions(tokenizedSentence, numSuggestions, predictionContext);

        return fromSuggestionsDetailedPredictionResultCreator.create(suggestions, tokenizedSentence);
    }

    @Override
    public String getPersonalVocabJson() {
        return new PersonalVocabularyJsonSerializer().toJson(personalVocabulary, 1);
    }

    // Returns the next word predictions given swipe input.
    @Override
    public DetailedPredictionResult getSwipeDetailedPredictionResult(String wholeText0, ISwipeInfo swipeInfo, int numSuggestions, PredictionContext predictionContext) {
        // A one-character path, e.g. "a" after "hello", becomes the typed text "hello a" and takes
        // the normal prediction path; any other length, including an empty path, takes the swipe
        // branch.
        if (swipeInfo.path().length() == 1) { // the swiped path has just one char
            // treat it as typed text
            final String wholeText1 = new StringBuilder()
                    .append(wholeText0)
                    .append(" ")
                    .append(swipeInfo.path())
                    .toString();
            return(getDetailedPredictionResult(wholeText1, numSuggestions,predictionContext));
        } else {
            // Only a space is appended, so "hello" becomes "hello "; the swiped word reaches the
            // generator through swipeInfo, not through the text.
            final String wholeText1 = new StringBuilder()
                    .append(wholeText0)
                    .append(" ")
                    .toString();

            TokenizedSentence tokenizedSentence = getTokenizedSentence(wholeText1,predictionContext.fieldType());

            updatePersonalVocab(tokenizedSentence);

            // The caller's predictionContext is not passed here; the generator's own default fills
            // that fourth argument, so in this branch the context affects only tokenization,
            // through its field type.
            final IndexedSeq suggestions = suggestionGenerator.getSwipeDetailedSuggestions(tokenizedSentence, swipeInfo, numSuggestions, suggestionGenerator.getSwipeDetailedSuggestions$default$4());

            return(fromSuggestionsDetailedPredictionResultCreator.create(suggestions, tokenizedSentence));
        }
    }


}
