/*
 * Static entry point that hands the command-line arguments to the WordPredictionApp$ singleton's
 * main.
 */
package ginger.wordPrediction;

public final class WordPredictionApp {
    public static void main(String[] args) {
        WordPredictionApp$.MODULE$.main(args);
    }
}
