/*
 * Wraps another generator so that, when the full last word yields too few suggestions, characters
 * are dropped from its end one at a time and inner is asked again. Suggestions from a shortened
 * sentence are kept only if their text contains a space, are marked through setIsBacktracking, and
 * are appended after earlier ones up to predictionAmount. The gathered list is deduplicated by
 * text at the end. Swipe suggestions and vocabulary updates go straight to inner.
 */
package ginger.wordPrediction;

import org.apache.commons.lang3.StringUtils;
import ginger.text.BufferDefaults;
import ginger.text.CollectionBridge;
import ginger.text.StringPredicates;
import ginger.wordPrediction.interfaces.FieldType;
import ginger.wordPrediction.interfaces.PredictionContext;
import ginger.wordPrediction.interfaces.PredictionMode;
import ginger.wordPrediction.swipe.ISwipeInfo;
import ginger.wordPrediction.tokenization.ISentenceTokenizer;

import scala.Predef$;
import scala.collection.IndexedSeq;
import scala.collection.IndexedSeq$;
import scala.collection.IterableLike;
import scala.collection.immutable.StringOps;
import scala.collection.SeqView$;
import scala.collection.TraversableLike;
import scala.collection.TraversableOnce;
import scala.reflect.ClassTag$;
import scala.runtime.BoxesRunTime;

public class BacktrackingSuggestionGenerator implements ISuggestionGenerator {
    private final ISuggestionGenerator inner;
    private final ISentenceTokenizer sentenceTokenizer;

    public BacktrackingSuggestionGenerator(ISuggestionGenerator inner, ISentenceTokenizer sentenceTokenizer) {
        this.inner = inner;
        this.sentenceTokenizer = sentenceTokenizer;
        ISuggestionGenerator$class.$init$(this);
    }

    /**
     * Loops instead of recursing, carrying the current sentence and the accumulated list;
     * isBacktrackingResult is false only on the first pass, so suggestions for the unshortened
     * sentence are kept as they are.
     */
    private IndexedSeq getDetailedSuggestionsRecursive(TokenizedSentence tokenizedSentence,
                                                   IndexedSeq currentPredictions,
                                                   boolean isBacktrackingResult,
                                                   int predictionAmount,
                                                   PredictionContext predictionContext) {
        TokenizedSentence currentTokenizedSentence = tokenizedSentence;
        IndexedSeq accumulatedPredictions = currentPredictions;

        while (true) {
            IndexedSeq newSuggestions = inner.getDetailedSuggestions(
                    currentTokenizedSentence,
                    predictionAmount,
                    predictionContext);
            if (isBacktrackingResult) {
                // select suggestions by their trailing space and mark them as backtracking results
                IndexedSeq filtered = Predef$.MODULE$.wrapRefArray((Object[]) ((TraversableOnce) newSuggestions.view()
                        .withFilter(new scala.runtime.AbstractFunction1() {
                            // True when the text contains a space anywhere; e.g. "of the" passes
                            // and "oft" does not.
                            private boolean suggestionEndsWithSpace(DetailedSuggestion ds) {
                                return StringUtils.contains(ds.text(), " ");
                            }

                            @Override
                            public Object apply(Object suggestion) {
                                return suggestionEndsWithSpace((DetailedSuggestion) suggestion);
                            }
                        })
                        .map(new scala.runtime.AbstractFunction1() {
                            @Override
                            public Object apply(Object suggestion) {
                                return ginger$wordPrediction$BacktrackingSuggestionGenerator$$setIsBacktracking(
                                        (DetailedSuggestion) suggestion);
                            }
                        }, SeqView$.MODULE$.canBuildFrom()))
                        .toArray(ClassTag$.MODULE$.apply(DetailedSuggestion.class)));
                newSuggestions = filtered;
            }

            // Earlier passes keep priority because new suggestions are appended and the list is
            // cut to predictionAmount; e.g. with 3 wanted, two first-pass results plus four
            // backtracked ones keep the two and the first backtracked one.
            accumulatedPredictions = (IndexedSeq) ((IterableLike) accumulatedPredictions
                    .$plus$plus(newSuggestions, IndexedSeq$.MODULE$.canBuildFrom()))
                    .take(predictionAmount);

            if (predictionAmount == accumulatedPredictions.size()) {
                return accumulatedPredictions;
            }

            // An empty sentence cannot be shortened; stopping here also keeps last() below from
            // being called on an empty string.
            if (currentTokenizedSentence.sentence().isEmpty()) {
                return accumulatedPredictions;
            }

            PredictionMode predictionMode = currentTokenizedSentence.predictionMode();
            // Only completion mode is backtracked; prediction mode returns what has been gathered
            // so far.
            if (predictionMode == PredictionMode.Prediction) {
                return accumulatedPredictions;
            }

            // Backtracking stops when the sentence's last character is in StringPredicates'
            // tertiary set.
            if (StringPredicates.INSTANCE.inTertiarySet(BoxesRunTime.unboxToChar(new StringOps(Predef$.MODULE$.augmentString(currentTokenizedSentence.sentence()))
                    .last()))) {
                return accumulatedPredictions;
            }
            // A last token with a known pattern is never shortened.
            if (((Token) currentTokenizedSentence.tokens().last()).knownPattern().nonEmpty()) {
                return accumulatedPredictions;
            }

            String newSentence = StringPredicates.INSTANCE.dropLast(currentTokenizedSentence.sentence(), 1);
            // A trailing space after dropping one character means the last word is used up; going
            // further would eat into the previous word, e.g. "go x" becomes "go ".
            if (newSentence.endsWith(" ")) {
                return accumulatedPredictions;
            }
            // nothing is left of the sentence to backtrack on
            if (newSentence.isEmpty()) {
                return accumulatedPredictions;
            }

            FieldType fieldType = predictionContext.fieldType();
            // Only Text fields are backtracked.
            if (fieldType != FieldType.Text) {
                return accumulatedPredictions;
            }

            // Later passes use the shortened sentence and mark their results as backtracking
            // results.
            currentTokenizedSentence = tokenizeNewSentence(newSentence,
                    currentTokenizedSentence, predictionContext);
            isBacktrackingResult = true;
        }
    }

    /**
     * Keeps every token but the last, re-tokenizes the last token's original text minus its final
     * character at that token's index, and drops one character from both sentence and originalText
     * so all three stay aligned; e.g. a last token "helo" is re-tokenized as "hel".
     */
    private TokenizedSentence tokenizeNewSentence(String newSentence,
                                                  TokenizedSentence tokenizedSentence,
                                                  PredictionContext predictionContext) {
        // take the last token, remove the last letter, and reparse it
        Token lastToken = (Token) tokenizedSentence.tokens().last();
        IndexedSeq newTokens =
                (IndexedSeq) ((TraversableLike) tokenizedSentence.tokens().dropRight(1))
                        .$plus$plus(
                                sentenceTokenizer
                                        .tokenizePartialSentence(
                                                StringPredicates.INSTANCE.dropLast(lastToken.originalText(), 1),
                                                lastToken.index(),
                                                predictionContext.fieldType())
                                        .tokens(),
                                IndexedSeq$.MODULE$.canBuildFrom());
        return new TokenizedSentence(
                newSentence,
                newTokens,
                StringPredicates.INSTANCE.dropLast(tokenizedSentence.originalText(), 1));
    }

    @Override
    public final IndexedSeq getDetailedSuggestions(TokenizedSentence tokenizedSentence,
                                               int predictionAmount,
                                               PredictionContext predictionContext) {
        // Starts from an empty buffer and, after backtracking, deduplicates the gathered
        // suggestions by text with distinctBy, so the result can hold fewer than predictionAmount
        // items.
        IndexedSeq buffer = BufferDefaults.INSTANCE.getEmptyBuffer();
        IndexedSeq filledBuffer = getDetailedSuggestionsRecursive(tokenizedSentence, buffer, false, predictionAmount, predictionContext);
        return (IndexedSeq) CollectionBridge.INSTANCE.wrap((IterableLike) filledBuffer).distinctBy(new scala.runtime.AbstractFunction1() {
            @Override
            public Object apply(Object detailedSuggestion) {
                return ((DetailedSuggestion) detailedSuggestion).text();
            }
        }, IndexedSeq$.MODULE$.canBuildFrom());
    }

    @Override
    public IndexedSeq getSwipeDetailedSuggestions(TokenizedSentence inputSentence,
                                               ISwipeInfo swipeInfo,
                                               int predictionAmount,
                                               PredictionContext predictionContext) {
        // Swipe input is never backtracked.
        return inner.getSwipeDetailedSuggestions(inputSentence, swipeInfo, predictionAmount, predictionContext);
    }

    @Override
    public PredictionContext getSwipeDetailedSuggestions$default$4() {
        // Default for the fourth argument, the prediction context, of getSwipeDetailedSuggestions.
        return PredictionContext.Default;
    }

    /**
     * Returns a copy that keeps every field except the fourth, sixth and seventh, which are set to
     * false, false and true.
     */
    public DetailedSuggestion ginger$wordPrediction$BacktrackingSuggestionGenerator$$setIsBacktracking(DetailedSuggestion ds) {
        return ds.copy(ds.copy$default$1(), ds.copy$default$2(), ds.copy$default$3(),
                false, ds.copy$default$5(), false, true,
                ds.copy$default$8(), ds.copy$default$9(),
                ds.copy$default$10());
    }

    @Override
    public void updatePersonalVocab(TokenizedSentence inputSentence) {
        // Vocabulary updates go to inner unchanged.
        inner.updatePersonalVocab(inputSentence);
    }
}
