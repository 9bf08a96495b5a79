/*
 * Finds personal-vocabulary words that start with a typed prefix and returns up to the requested
 * number of them as WordWithFrequency values. generate picks a source by field type: text fields
 * scan the entries table forward from a given index, while every other field type scans the email
 * list. Both sources drop entries that the vocabulary reports as expired or not effective.
 * generate then ranks the survivors by realFrequency before converting them.
 */
package ginger.wordPrediction;

import ginger.b.ai;
import ginger.b.b_2;
import ginger.b.g;
import ginger.wordPrediction.interfaces.FieldType;
import ginger.wordPrediction.interfaces.PredictionContext;
import ginger.wordPrediction.personalization.IPersonalVocabulary;
import ginger.wordPrediction.personalization.PersonalVocabularyEntry;
import ginger.wordPrediction.storage.byteBuffers.WordWithFrequency;

import scala.math.Ordering.Boolean$;
import scala.Predef$;
import scala.collection.IndexedSeq;
import scala.collection.IterableLike;
import scala.collection.mutable.IndexedSeqView$;
import scala.collection.Seq;
import scala.collection.SeqView$;
import scala.collection.TraversableViewLike;
import scala.runtime.RichInt$;
import scala.runtime.BoxesRunTime;

/**
 * This class generates the top predictions for a word and takes only personal words or personal Entries
 * disregarding the frequencyThresholdForPersonalEntries.
 */
public class PersonalVocabularyTopCompletionsGenerator implements IPersonalVocabularyTopCompletionsGenerator {

	/**
	 * Shared by both completion sources; its isEffectiveEntry and isExpired answers decide which
	 * prefix matches survive, so a change there changes every result.
	 */
	public final IPersonalVocabulary personalVocab;

	private Seq getEmailCompletions(final String wordToComplete, final int indexOfPrefix, final int numberOfWantedResults) {
		// Scans every email no matter what indexOfPrefix and numberOfWantedResults are, so the cap
		// is applied only later, in generate.
		Seq result = (Seq)personalVocab.getEmails().filter(
				new scala.runtime.AbstractFunction1(){
    				 public boolean apply(PersonalVocabularyEntry e) {
						  return (e.word().startsWith(wordToComplete) && personalVocab.isEffectiveEntry(e) && !personalVocab.isExpired(e));
					  }

					@Override
					public Object apply(Object v1) {
						return BoxesRunTime.boxToBoolean(apply((PersonalVocabularyEntry) v1));
					}
				});
		  return result;
	}

	private Seq getTextCompletions(final String wordToComplete, final int indexOfPrefix, final int numberOfWantedResults) {
		// Starts at indexOfPrefix and fetches entries lazily through a view; takeWhile stops at
		// the first entry whose word lacks the prefix, so matching entries must sit together from
		// that index onward or later matches are never reached.
		g result = b_2.a.a((IterableLike) ((TraversableViewLike) RichInt$.MODULE$.until$extension0(Predef$.MODULE$.intWrapper(indexOfPrefix), personalVocab.getEntries().length()).view().map(new scala.runtime.AbstractFunction1() {
				public PersonalVocabularyEntry apply(int index) {
						return personalVocab.getEntry((short) index);
				}

				@Override
				public Object apply(Object v1) {
						return apply(BoxesRunTime.unboxToInt(v1));
				} }, SeqView$.MODULE$.canBuildFrom())) //map gets entry from personal vocabulary
				.takeWhile(new scala.runtime.AbstractFunction1(){
                    public boolean apply(PersonalVocabularyEntry e){
						return (e.word().startsWith(wordToComplete));
					}

					@Override
					public Object apply(Object v1) {
						return BoxesRunTime.boxToBoolean(apply((PersonalVocabularyEntry) v1));
					}
				}).filter(new scala.runtime.AbstractFunction1(){ 
					public boolean apply(PersonalVocabularyEntry e){
						return (!personalVocab.isExpired(e) && personalVocab.isEffectiveEntry(e));
					}

					@Override
					public Object apply(Object v1) {
						return BoxesRunTime.boxToBoolean(apply((PersonalVocabularyEntry) v1));
					} }
				));
		// With 3 wanted results the argument is 6, which leaves the frequency ranking in generate
		// a wider pool than it will return.
		return result.a(numberOfWantedResults * 2); //ask for more words than needed (should pick up the ones with larger frequency)
	}
	
	
	
	public PersonalVocabularyTopCompletionsGenerator(IPersonalVocabulary personalVocab, final int frequencyThresholdForPersonalEntries)  {

		this.personalVocab = personalVocab;
    	IPersonalVocabularyTopCompletionsGenerator$class.$init$(this);
	}
	
	@Override
	public IndexedSeq generate(final String wordToComplete, final int indexOfPrefix, final int numberOfWantedResults, final PredictionContext predictionContext) {
		// Zero wanted results returns before any vocabulary lookup.
		if (numberOfWantedResults==0)
			return ai.a.a();
		
		// A null field type also takes the email path, because the comparison is called on
		// FieldType.Text.
		Seq entries = FieldType.Text.equals(predictionContext.fieldType()) ? getTextCompletions(wordToComplete,indexOfPrefix,numberOfWantedResults) : 
													  						  getEmailCompletions(wordToComplete,indexOfPrefix,numberOfWantedResults);
		g wrappedEntries = b_2.a.a((IterableLike)entries);
		
		// keep the entries with the highest frequency
		return b_2.a.a( (IterableLike) wrappedEntries.a(numberOfWantedResults,
						new scala.runtime.AbstractFunction1(){
					       // realFrequency is the ranking key here and is also the frequency
					       // copied into each WordWithFrequency below.
					       public int apply(PersonalVocabularyEntry c) {
						      return c.realFrequency(); }

					       @Override
					       public Object apply(Object v1) {
						      return BoxesRunTime.boxToInteger(apply((PersonalVocabularyEntry) v1)); }
					     }, wrappedEntries.a(), Boolean$.MODULE$).s().map(
																			            new scala.runtime.AbstractFunction1() {
																							  public WordWithFrequency apply(PersonalVocabularyEntry e) {
																									   return new WordWithFrequency(e.word(), e.realFrequency()); }

																							  @Override
																							  public Object apply(Object v1) {
																									   return apply((PersonalVocabularyEntry) v1); }
																						},
																			            IndexedSeqView$.MODULE$.canBuildFrom()) // map entry to WordWithFrequency
											)			  
											  .a(numberOfWantedResults);
	}

}
