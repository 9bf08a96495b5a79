/*
 * Static initialization hook for prediction result generators; both implementations here call it,
 * and its empty body does nothing.
 */
package ginger.wordPrediction;

public abstract class IDetailedPredictionResultGenerator$class {

    public static void $init$(IDetailedPredictionResultGenerator detailedPredictionResultGenerator) {
    }
}
