/*
 * Holds an empty static initializer hook that takes an IPersonalVocabulary instance.
 */
package ginger.wordPrediction.personalization;

public abstract class IPersonalVocabulary$class {
    public static void $init$(IPersonalVocabulary personalVocabulary) { }
}
