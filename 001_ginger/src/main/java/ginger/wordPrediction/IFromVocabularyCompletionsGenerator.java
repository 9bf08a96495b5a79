package ginger.wordPrediction;

import scala.collection.ap;
import scala.collection.d.eu;

//generates completions of the given word from the given vocabulary.
public interface IFromVocabularyCompletionsGenerator {
    /**
     * Only completions of at least minLength are wanted.
     */
    ap generate(String word, int minLength, eu vocabulary);
}
