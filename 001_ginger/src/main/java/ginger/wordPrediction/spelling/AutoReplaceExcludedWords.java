package ginger.wordPrediction.spelling;

import scala.collection.c.bz;
import scala.collection.ek;

public class AutoReplaceExcludedWords implements IAutoReplaceExcludedWords {

    private final bz _words;

    private bz _words() {
        return _words;
    }

    public AutoReplaceExcludedWords(ek lines) {
        // Duplicate lines collapse into one entry.
        _words = lines.toSet();
    }

    @Override
    public boolean isAutoReplaceExcludedWord(String word) {
        return _words().e(word);
    }
}
