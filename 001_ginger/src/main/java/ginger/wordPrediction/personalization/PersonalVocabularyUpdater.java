/*
 * Teaches the personal vocabulary from finished sentences. Each call to update passes the current
 * tokenized sentence, and the updater keeps the one from the previous call. When the previous
 * sentence had more than one word and the current one has none, the previous sentence's tokens are
 * filtered by the decider. They are then reduced to their personalization text and added to the
 * vocabulary, and the suggestion cache is cleared. ignorePreviousSentence swaps the stored
 * sentence for an empty one, so the next update cannot learn from it.
 */
package ginger.wordPrediction.personalization;

import ginger.text.BufferDefaults;
import ginger.wordPrediction.ISuggestionGeneratorCache;
import ginger.wordPrediction.TokenizedSentence;
import ginger.wordPrediction.Token;

import scala.Predef$;
import scala.collection.IndexedSeq$;
import scala.collection.TraversableLike;
import scala.collection.TraversableOnce;
import scala.collection.immutable.IndexedSeq;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public class PersonalVocabularyUpdater implements IPersonalVocabularyUpdater
{
	private final ICanTokenBeAddedToPersonalVocabularyDecider canTokenBeAddedToPersonalVocabularyDecider;
	private final IPersonalVocabulary personalVocabulary;
	private final ISuggestionGeneratorCache suggestionGeneratorCache;

	public PersonalVocabularyUpdater(ICanTokenBeAddedToPersonalVocabularyDecider canTokenBeAddedToPersonalVocabularyDecider, IPersonalVocabulary personalVocabulary, ISuggestionGeneratorCache suggestionGeneratorCache )
	{
		this.canTokenBeAddedToPersonalVocabularyDecider = canTokenBeAddedToPersonalVocabularyDecider;
		this.personalVocabulary = personalVocabulary;
		this.suggestionGeneratorCache = suggestionGeneratorCache;
		// A sentence with empty text and an empty buffer; it is both the starting value and the
		// value that ignorePreviousSentence restores.
		this.empty = new TokenizedSentence("", BufferDefaults.INSTANCE.getEmptyBuffer(), "");
		
		this.previousTokenizedSentence_$eq( this.empty() );
	}


	/**
	 * Replaced on every update call, whether or not learning happened.
	 */
	private TokenizedSentence previousTokenizedSentence;
	private final TokenizedSentence empty;

	private TokenizedSentence empty() {
		return empty;
	}

	// The previous sentence is learned once a new sentence has started that has no words yet.
	private boolean previousSentenceShouldBeProcessed(TokenizedSentence previousTokenizedSentence, TokenizedSentence tokenizedSentence) {
		// Learning needs the previous sentence to have at least two words. For example, previous
		// words [a, b] followed by a sentence with no words triggers learning, while a previous
		// one-word sentence never does.
		return previousTokenizedSentence.sentenceWords().length > 1 && (Predef$.MODULE$.refArrayOps(tokenizedSentence.sentenceWords()).isEmpty()) ;
	}

	private TokenizedSentence previousTokenizedSentence() {
		return previousTokenizedSentence;
	}

	private void previousTokenizedSentence_$eq(TokenizedSentence previousTokenizedSentence) {
		this.previousTokenizedSentence = previousTokenizedSentence;
	}

	@Override
	public void ignorePreviousSentence()  {
		this.previousTokenizedSentence_$eq(this.empty());
	}

	@Override
	public void update(TokenizedSentence tokenizedSentence)
	{
		if (this.previousSentenceShouldBeProcessed(this.previousTokenizedSentence() , tokenizedSentence))
		{
			// Keeps only the tokens the decider accepts, then maps each to textForPersonalization,
			// preserving token order.
			scala.collection.IndexedSeq tokensToAdd = ((TraversableOnce) ((TraversableLike) this.previousTokenizedSentence().tokens().filter(
					new scala.runtime.AbstractFunction1<Token, Object>()
					{
						@Override public final Object apply(Object token)
						{
							return BoxesRunTime.boxToBoolean(PersonalVocabularyUpdater.this.canTokenBeAddedToPersonalVocabularyDecider.canBeAdded((Token) token));
						}
					}) )
					.map(new scala.runtime.AbstractFunction1<Token, String>()
					{
						@Override
						public final String apply(Object token)
						{
							return ((Token) token).textForPersonalization();
						}
					}, IndexedSeq$.MODULE$.canBuildFrom())).toIndexedSeq();
			
			// When no token passes the filter, the vocabulary and the cache are left untouched.
			if ( tokensToAdd.nonEmpty() ) {
				this.personalVocabulary.updateVocabulary( tokensToAdd, this.personalVocabulary.updateVocabulary$default$2(), this.personalVocabulary.updateVocabulary$default$3());
				
				// Clearing happens after the vocabulary change, so suggestions cached before the
				// new words were added are dropped.
				this.suggestionGeneratorCache.clear();
			}
		}

		// After learning, the stored sentence becomes the current one, which has no words, so the
		// same sentence cannot be learned twice in a row.
		this.previousTokenizedSentence_$eq(tokenizedSentence);
	}
}
