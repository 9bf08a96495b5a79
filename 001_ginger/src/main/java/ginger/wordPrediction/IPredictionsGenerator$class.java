/*
 * Static initialization hook for prediction generators; its body is empty, so
 * EmailPredictionsGenerator's call has no effect.
 */
package ginger.wordPrediction;

public abstract class IPredictionsGenerator$class {

    public static void $init$(IPredictionsGenerator predictionsTransformer) {
    }
}
