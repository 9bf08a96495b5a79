/*
 * Updater that leaves the personal vocabulary untouched: update accepts any sentence and returns
 * without acting.
 */
package ginger.wordPrediction.personalization;

import ginger.wordPrediction.TokenizedSentence;

import scala.Predef$;

public class DontUpdatePersonalVocabularyUpdater implements IPersonalVocabularyUpdater {
    @Override
    public void ignorePreviousSentence() {
        try {
            throw Predef$.MODULE$.$qmark$qmark$qmark();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void update(TokenizedSentence tokenizedSentence) {
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable propagates unchanged whatever its
        // type.
        throw (T) thrown;
    }
}
