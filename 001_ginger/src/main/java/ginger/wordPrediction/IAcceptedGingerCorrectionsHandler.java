/*
 * Callback that receives the corrections a user accepted, as one string array.
 */
package ginger.wordPrediction;

public interface IAcceptedGingerCorrectionsHandler {
    void userAcceptedGingerCorrections(String[] acceptedCorrections);
}
