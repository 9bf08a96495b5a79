/*
 * The kinds of input field a prediction can run in: plain text or email.
 */
package ginger.wordPrediction.interfaces;

public enum FieldType {
    Text,
    Email
}
