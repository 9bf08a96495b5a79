/*
 * The two prediction modes, Prediction and Completion, reported by
 * IPredictionResult.predictionMode.
 */
package ginger.wordPrediction.interfaces;

public enum PredictionMode {
    Prediction,
    Completion
}
