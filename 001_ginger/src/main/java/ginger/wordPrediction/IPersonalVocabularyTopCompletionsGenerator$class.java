/*
 * Static initialization hook for personal-vocabulary completion generators; its body is empty.
 */
package ginger.wordPrediction;

public abstract class IPersonalVocabularyTopCompletionsGenerator$class {

    public static void $init$(IPersonalVocabularyTopCompletionsGenerator personalVocabularyTopCompletionsGenerator) {
    }
}
