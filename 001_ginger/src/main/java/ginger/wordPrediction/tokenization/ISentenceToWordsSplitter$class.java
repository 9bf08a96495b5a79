/*
 * The initializer hook for ISentenceToWordsSplitter; its body is empty, so calling it has no
 * effect.
 */
package ginger.wordPrediction.tokenization;

public abstract class ISentenceToWordsSplitter$class 
{
	public static void $init$(final ISentenceToWordsSplitter ISentenceToWordsSplitter){
	}
}
