/*
 * Fills a suggestion list by asking a top-predictions source with a context that gets shorter at
 * each step. generate keeps only the newest words that fit the n-gram size and starts the
 * recursion with nothing excluded. Each level takes what the source returns for the current
 * context. It then recurses with the oldest word dropped, the remaining count reduced and the
 * chosen texts added to the exclusion set.
 */
package ginger.wordPrediction;

import ginger.b.ai;
import ginger.b.x;
import ginger.wordPrediction.interfaces.PredictionContext;

import scala.None$;
import scala.Predef$;
import scala.collection.IndexedSeq;
import scala.collection.IndexedSeq$;
import scala.collection.immutable.List;
import scala.collection.immutable.Nil$;
import scala.collection.immutable.Set;
import scala.collection.Seq;
import scala.collection.TraversableOnce;
import scala.runtime.AbstractFunction0;
import scala.runtime.AbstractFunction1;

/**
 * This class generates the suggestions given the current context and n-gram size.
 */
public class PredictionsGenerator implements IPredictionsGenerator {

	private final ITopPredictionsGenerator topPredictionsGenerator;
	/**
	 * The context passed on holds at most one word fewer than this; with 3 and words [a, b, c, d],
	 * only [c, d] is used.
	 */
	public final int largestNgramLength;
	
	public PredictionsGenerator(ITopPredictionsGenerator topPredictionsGenerator, final int largestNgramLength)
	{
		this.topPredictionsGenerator = topPredictionsGenerator;
		this.largestNgramLength = largestNgramLength;
    	IPredictionsGenerator$class.$init$(this);
	}
	
	@Override
	 public IndexedSeq generate(final IndexedSeq context, final int numOfResults, final PredictionContext predictionContext) {
		// The work runs as a function handed to x.a.a together with the label
		// PredictionsGenerator.
		return (IndexedSeq) x.a.a("PredictionsGenerator", new AbstractFunction0(){
			@Override
			public IndexedSeq apply() {
				List currentWords = context.view().takeRight(largestNgramLength - 1).toList();
				return generateRecursive(currentWords, numOfResults, (Set)Predef$.MODULE$.Set().apply(Nil$.MODULE$));
			}			
		});
	}

	/**
     * This is the recursive function that returns the suggestion. It filters the already chosen words.
     * Every time it makes the context shorter and appends the next choices to the final choices.
     * Does not change the calculated score.
     */

	public IndexedSeq generateRecursive(Seq context, final int numOfResults, Set alreadyChosen) {
		IndexedSeq result = null;
		if (numOfResults == 0)
		{
			result = ai.a.a();
		} 
		else 
		{
			// An empty context ends the recursion, so the depth is bounded by the starting context
			// length.
			if (context.size() == 0)
			{
				result = ai.a.a();
			} 
			else 
			{
				final IndexedSeq topPredictions = topPredictionsGenerator.generate(
								  numOfResults,
								  context,
								  None$.MODULE$,
								  alreadyChosen.toSet()
										  );
				// Example: 5 wanted and 3 returned for [c, d] leaves 2 to request from [d].
				int newNumOfResults = numOfResults- topPredictions.length();
				// Results from this level come first, followed by those from the shorter context;
				// the exclusion set passed down joins this level's suggestion texts with
				// everything chosen before, so shorter contexts do not repeat a word.
				result	= (IndexedSeq) topPredictions.$plus$plus(					// Concat
				              generateRecursive( 
								              (Seq) context.tail(),							// shorter context
								              newNumOfResults, 														
												 ((TraversableOnce)((IndexedSeq)topPredictions.map(										
																				                new AbstractFunction1(){
					                            public CharSequence apply(DetailedSuggestion r){
					                            return r.text();
				                                } 

					                            @Override public Object apply(Object v1){
					                            return apply((DetailedSuggestion) v1);
				                                } 
											 }, IndexedSeq$.MODULE$.canBuildFrom())).$plus$plus(alreadyChosen, IndexedSeq$.MODULE$.canBuildFrom())).toSet()
		                                        ),
				                               IndexedSeq$.MODULE$.canBuildFrom());
				
                
				
				}
		}
		return result;
	}

}
