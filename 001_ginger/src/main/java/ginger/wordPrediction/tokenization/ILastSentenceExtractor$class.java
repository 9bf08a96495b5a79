/*
 * The initializer hook for ILastSentenceExtractor; its body is empty, so calling it has no effect.
 */
package ginger.wordPrediction.tokenization;

public abstract class ILastSentenceExtractor$class 
{
	public static void $init$(final ILastSentenceExtractor ILastSentenceExtractor){
	}
}
