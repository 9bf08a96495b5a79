package ginger.wordPrediction;

import ginger.b.ai;
import ginger.b.x;
import ginger.wordPrediction.interfaces.PredictionContext;

import scala.bu;
import scala.cc;
import scala.collection.ap;
import scala.collection.aq;
import scala.collection.c.ao;
import scala.collection.c.bs;
import scala.collection.c.bz;
import scala.collection.ek;
import scala.collection.ig;
import scala.e.a_2;
import scala.e.g;

/**
 * This class generates the suggestions given the current context and n-gram size.
 */
public class PredictionsGenerator implements IPredictionsGenerator {

	private final ITopPredictionsGenerator topPredictionsGenerator;
	public final int largestNgramLength;
	
	public PredictionsGenerator(ITopPredictionsGenerator topPredictionsGenerator, final int largestNgramLength)
	{
		this.topPredictionsGenerator = topPredictionsGenerator;
		this.largestNgramLength = largestNgramLength;
    	IPredictionsGenerator$class.$init$(this);
	}
	
	@Override
	 public ap generate(final ap context, final int numOfResults, final PredictionContext predictionContext) {
		return (ap) x.a.a("PredictionsGenerator", new a_2(){
			@Override
			public ap apply() {
				// Keeps only the last largestNgramLength - 1 words, because n-grams of length n
				// need at most n - 1 context words.
				ao currentWords = context.j_().b_(largestNgramLength - 1).toList();
				// Starts with an empty set of already chosen words.
				return generateRecursive(currentWords, numOfResults, (bz)cc.a.c().a(bs.a));
			}			
		});
	}

	/**
     * This is the recursive function that returns the suggestion. It filters the already chosen words.
     * Every time it makes the context shorter and appends the next choices to the final choices.
     * Does not change the calculated score.
     */

	public ap generateRecursive(ek context, final int numOfResults, bz alreadyChosen) {
		// Ends when the count is filled or the context is used up, and either case gives an empty
		// tail.
		ap result = null;
		if (numOfResults == 0)
		{
			result = ai.a.a();
		} 
		else 
		{
			if (context.size() == 0)
			{
				result = ai.a.a();
			} 
			else 
			{
				// Words already chosen are passed in so that shorter contexts do not suggest them
				// again.
				final ap topPredictions = topPredictionsGenerator.generate(
								  numOfResults,
								  context,
								  bu.a,
								  alreadyChosen.toSet()
										  );
				// If the generator returned more than asked, this goes negative. In that case the
				// next call is not stopped by the zero check.
				int newNumOfResults = numOfResults- topPredictions.length();
				// Results from longer contexts come first. The next call drops the oldest word, so
				// with context [a, b] it next tries [b].
				result	= (ap) topPredictions.$plus$plus(					// Concat
				              generateRecursive( 
								              (ek) context.tail(),							// shorter context
								              newNumOfResults, 														
												 ((ig)((ap)topPredictions.map(										
																				                new g(){
					                            public CharSequence apply(DetailedSuggestion r){
					                            return r.text();
				                                } 

					                            @Override public Object apply(Object v1){
					                            return apply((DetailedSuggestion) v1);
				                                } 
											 }, aq.a.c())).$plus$plus(alreadyChosen, aq.a.c())).toSet()
		                                        ),
				                               aq.a.c());
				
                
				
				}
		}
		return result;
	}

}
