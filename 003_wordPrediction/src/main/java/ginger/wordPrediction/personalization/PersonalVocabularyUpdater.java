/*
 * Feeds words from completed sentences into the personal vocabulary. Each update call compares the
 * incoming sentence with the one stored from the previous call. When the incoming one has no words
 * and the stored one had at least two, the stored sentence's accepted tokens go to the vocabulary
 * and the suggestion cache is cleared. The stored sentence is then replaced by the incoming one,
 * so callers must pass successive states of the text in order. ignorePreviousSentence drops the
 * stored state so that it is never processed.
 */
package ginger.wordPrediction.personalization;

import ginger.b.ai;
import ginger.wordPrediction.ISuggestionGeneratorCache;
import ginger.wordPrediction.TokenizedSentence;
import ginger.wordPrediction.Token;

import scala.Predef$;
import scala.collection.IndexedSeq$;
import scala.collection.immutable.IndexedSeq;
import scala.collection.TraversableLike;
import scala.collection.TraversableOnce;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public class PersonalVocabularyUpdater implements IPersonalVocabularyUpdater {
    /**
     * Consulted once per token when a finished sentence is processed; only tokens it accepts reach
     * the vocabulary.
     */
    public final ICanTokenBeAddedToPersonalVocabularyDecider ginger$wordPrediction$personalization$PersonalVocabularyUpdater$$canTokenBeAddedToPersonalVocabularyDecider;
    private final IPersonalVocabulary personalVocabulary;
    private final ISuggestionGeneratorCache suggestionGeneratorCache;
    /**
     * Shared placeholder sentence, used both as the starting value and as the reset value in
     * ignorePreviousSentence.
     */
    private final TokenizedSentence empty = new TokenizedSentence("", ai.a.a(), "");
    private TokenizedSentence previousTokenizedSentence = empty();

    private TokenizedSentence empty() {
        return empty;
    }

    // A sentence is processed once the following sentence has started with no words yet
    private boolean previousSentenceShouldBeProcessed(
            TokenizedSentence previousTokenizedSentence,
            TokenizedSentence currentTokenizedSentence) {
        // True only when the current sentence has zero words and the stored one has at least two.
        // For example, stored words [I, love, tea] with current [] gives true, while a stored
        // single word gives false.
        return Predef$.MODULE$.refArrayOps(currentTokenizedSentence.sentenceWords()).isEmpty() &&
                previousTokenizedSentence.sentenceWords().length > 1;
    }

    private TokenizedSentence previousTokenizedSentence() {
        return previousTokenizedSentence;
    }

    private void setPreviousTokenizedSentence(TokenizedSentence value) {
        previousTokenizedSentence = value;
    }

    public PersonalVocabularyUpdater(
            ICanTokenBeAddedToPersonalVocabularyDecider canTokenBeAddedToPersonalVocabularyDecider,
            IPersonalVocabulary personalVocabulary,
            ISuggestionGeneratorCache suggestionGeneratorCache) {
        this.ginger$wordPrediction$personalization$PersonalVocabularyUpdater$$canTokenBeAddedToPersonalVocabularyDecider = canTokenBeAddedToPersonalVocabularyDecider;
        this.personalVocabulary = personalVocabulary;
        this.suggestionGeneratorCache = suggestionGeneratorCache;
    }

    @Override
    public void ignorePreviousSentence() {
        // Discards the stored sentence, so the next update compares against the placeholder
        // instead of it.
        setPreviousTokenizedSentence(empty());
    }

    @Override
    public void update(TokenizedSentence currentTokenizedSentence) {
        if (previousSentenceShouldBeProcessed(previousTokenizedSentence(), currentTokenizedSentence)) {
            // Tokens the decider rejects are dropped, and each remaining token contributes its
            // textForPersonalization string, in token order; the word count checked above comes
            // from sentenceWords, not from these tokens.
            IndexedSeq wordsToUpdateInPersonalVocabulary =
                    ((TraversableOnce) ((TraversableLike) previousTokenizedSentence().tokens().filter(new AbstractFunction1() {
                        @Override public final Object apply(Object v1) {
                            return BoxesRunTime.boxToBoolean(apply((Token) v1));
                        }

                        public final boolean apply(Token token) {
                            return ginger$wordPrediction$personalization$PersonalVocabularyUpdater$$canTokenBeAddedToPersonalVocabularyDecider.canBeAdded(token);
                        }
                    })).map(new AbstractFunction1() {
                        @Override public final Object apply(Object v1) {
                            return apply((Token) v1);
                        }

                        public final String apply(Token token) {
                            return token.textForPersonalization();
                        }
                    }, IndexedSeq$.MODULE$.canBuildFrom())).toIndexedSeq();
            if (wordsToUpdateInPersonalVocabulary.nonEmpty()) {
                // Both trailing arguments use the vocabulary's own default values.
                personalVocabulary.updateVocabulary(
                        wordsToUpdateInPersonalVocabulary,
                        personalVocabulary.updateVocabulary$default$2(),
                        personalVocabulary.updateVocabulary$default$3());
                // Cached suggestions may have been built from the old vocabulary, so they are
                // dropped after every real update; nothing is cleared when no token qualifies.
                suggestionGeneratorCache.clear();
            }
        }
        // Runs on every call, so after processing, the stored value becomes the empty current
        // sentence and a repeated empty update cannot process the same sentence twice.
        setPreviousTokenizedSentence(currentTokenizedSentence);
    }
}
