/*
 * Interface with no methods for top-completion generators.
 */
package ginger.wordPrediction;

public interface ITopCompletionsGenerator {

}
