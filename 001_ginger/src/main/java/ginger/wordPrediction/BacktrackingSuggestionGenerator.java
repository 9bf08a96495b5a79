package ginger.wordPrediction;

import d.a.a.a.b_2;
import ginger.text.BufferDefaults;
import ginger.text.CollectionBridge;
import ginger.text.StringPredicates;
import ginger.wordPrediction.interfaces.FieldType;
import ginger.wordPrediction.interfaces.PredictionContext;
import ginger.wordPrediction.interfaces.PredictionMode;
import ginger.wordPrediction.swipe.ISwipeInfo;
import ginger.wordPrediction.tokenization.ISentenceTokenizer;

import scala.cc;
import scala.collection.ap;
import scala.collection.aq;
import scala.collection.bd;
import scala.collection.c.ey;
import scala.collection.ew;
import scala.collection.hd;
import scala.collection.ig;
import scala.d.g;
import scala.e.u;

public class BacktrackingSuggestionGenerator implements ISuggestionGenerator {
    private final ISuggestionGenerator inner;
    private final ISentenceTokenizer sentenceTokenizer;

    public BacktrackingSuggestionGenerator(ISuggestionGenerator inner, ISentenceTokenizer sentenceTokenizer) {
        this.inner = inner;
        this.sentenceTokenizer = sentenceTokenizer;
        ISuggestionGenerator$class.$init$(this);
    }

    /**
     * Loops instead of recursing: each round drops one trailing character and asks inner again
     * until the result is full.
     */
    private ap getDetailedSuggestionsRecursive(TokenizedSentence tokenizedSentence,
                                                   ap currentPredictions,
                                                   boolean isBacktrackingResult,
                                                   int predictionAmount,
                                                   PredictionContext predictionContext) {
        TokenizedSentence currentTokenizedSentance = tokenizedSentence;
        ap currentCurrentPredictions = currentPredictions;

        while (true) {
            ap newSuggestions = inner.getDetailedSuggestions(
                    currentTokenizedSentance,
                    predictionAmount,
                    predictionContext);
            // Backtracked rounds keep only suggestions ending in a space, marked as backtracking
            // results.
            if (isBacktrackingResult) {
                // select suggestions by their trailing space and mark them as backtracking results
                ap filtered = cc.a.a((Object[]) ((ig) newSuggestions.j_()
                        .h(new scala.e.g() {
                            private boolean suggestionEndsWithSpace(DetailedSuggestion ds) {
                                return b_2.a(ds.text(), " ");
                            }

                            @Override
                            public Object apply(Object suggestion) {
                                return suggestionEndsWithSpace((DetailedSuggestion) suggestion);
                            }
                        })
                        .map(new scala.e.g() {
                            @Override
                            public Object apply(Object suggestion) {
                                return ginger$wordPrediction$BacktrackingSuggestionGenerator$$setIsBacktracking(
                                        (DetailedSuggestion) suggestion);
                            }
                        }, ew.a.a()))
                        .toArray(g.a.a(DetailedSuggestion.class)));
                newSuggestions = filtered;
            }

            // Earlier rounds' suggestions stay ahead of later ones; the total is capped at
            // predictionAmount.
            currentCurrentPredictions = (ap) ((bd) currentCurrentPredictions
                    .$plus$plus(newSuggestions, aq.a.c()))
                    .take(predictionAmount);

            if (predictionAmount == currentCurrentPredictions.size()) {
                return currentCurrentPredictions;
            }

            if (currentTokenizedSentance.sentence().isEmpty()) {
                return currentCurrentPredictions;
            }

            PredictionMode predictionMode = currentTokenizedSentance.predictionMode();
            if (predictionMode == PredictionMode.Prediction) {
                return currentCurrentPredictions;
            }

            // Stops when the sentence ends in a character from the tertiary set.
            if (StringPredicates.INSTANCE.inTertiarySet(u.b(new ey(cc.a.a(currentTokenizedSentance.sentence()))
                    .last()))) {
                return currentCurrentPredictions;
            }
            // A last token matching a known pattern is not shortened.
            if (((Token) currentTokenizedSentance.tokens().last()).knownPattern().d()) {
                return currentCurrentPredictions;
            }

            String newSentence = StringPredicates.INSTANCE.dropLast(currentTokenizedSentance.sentence(), 1);
            // Dropping a character must not expose a word boundary; backtracking stays within the
            // last word.
            if (newSentence.endsWith(" ")) {
                return currentCurrentPredictions;
            }
            // nothing is left of the sentence to backtrack on
            if (newSentence.isEmpty()) {
                return currentCurrentPredictions;
            }

            FieldType fieldType = predictionContext.fieldType();
            if (fieldType != FieldType.Text) {
                return currentCurrentPredictions;
            }

            currentTokenizedSentance = tokenizeNewSentence(newSentence,
                    currentTokenizedSentance, predictionContext);
            isBacktrackingResult = true;
        }
    }

    /**
     * Only the last token is re-tokenized; the others are kept unchanged.
     */
    private TokenizedSentence tokenizeNewSentence(String newSentence,
                                                  TokenizedSentence tokenizedSentence,
                                                  PredictionContext predictionContext) {
        // take the last token, remove the last letter, and reparse it
        Token lastToken = (Token) tokenizedSentence.tokens().last();
        ap newTokens =
                (ap) ((hd) tokenizedSentence.tokens().dropRight(1))
                        .$plus$plus(
                                sentenceTokenizer
                                        .tokenizePartialSentence(
                                                StringPredicates.INSTANCE.dropLast(lastToken.originalText(), 1),
                                                lastToken.index(),
                                                predictionContext.fieldType())
                                        .tokens(),
                                aq.a.c());
        return new TokenizedSentence(
                newSentence,
                newTokens,
                StringPredicates.INSTANCE.dropLast(tokenizedSentence.originalText(), 1));
    }

    @Override
    public final ap getDetailedSuggestions(TokenizedSentence tokenizedSentence,
                                               int predictionAmount,
                                               PredictionContext predictionContext) {
        ap buffer = BufferDefaults.INSTANCE.getEmptyBuffer();
        ap filledBuffer = getDetailedSuggestionsRecursive(tokenizedSentence, buffer, false, predictionAmount, predictionContext);
        // The filled list is wrapped and passed through a text-mapping function before it is
        // returned.
        return (ap) CollectionBridge.INSTANCE.wrap((bd) filledBuffer).distinctBy(new scala.e.g() {
            @Override
            public Object apply(Object detailedSuggestion) {
                return ((DetailedSuggestion) detailedSuggestion).text();
            }
        }, aq.a.c());
    }

    @Override
    public ap getSwipeDetailedSuggestions(TokenizedSentence inputSentence,
                                               ISwipeInfo swipeInfo,
                                               int predictionAmount,
                                               PredictionContext predictionContext) {
        return inner.getSwipeDetailedSuggestions(inputSentence, swipeInfo, predictionAmount, predictionContext);
    }

    @Override
    public PredictionContext getSwipeDetailedSuggestions$default$4() {
        return PredictionContext.Default;
    }

    public DetailedSuggestion ginger$wordPrediction$BacktrackingSuggestionGenerator$$setIsBacktracking(DetailedSuggestion ds) {
        // Sets the fourth and sixth flags false and the seventh, marking it a backtracking result,
        // true, keeping the others.
        return ds.copy(ds.copy$default$1(), ds.copy$default$2(), ds.copy$default$3(),
                false, ds.copy$default$5(), false, true,
                ds.copy$default$8(), ds.copy$default$9(),
                ds.copy$default$10());
    }

    @Override
    public void updatePersonalVocab(TokenizedSentence inputSentence) {
        inner.updatePersonalVocab(inputSentence);
    }
}
