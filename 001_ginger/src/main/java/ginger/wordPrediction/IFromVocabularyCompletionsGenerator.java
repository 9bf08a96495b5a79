package ginger.wordPrediction;

import scala.collection.IndexedSeq;
import scala.collection.mutable.Set;

//generates completions of the given word from the given vocabulary.
public interface IFromVocabularyCompletionsGenerator {
    /**
     * Only completions of at least minLength are wanted.
     */
    IndexedSeq generate(String word, int minLength, Set vocabulary);
}
