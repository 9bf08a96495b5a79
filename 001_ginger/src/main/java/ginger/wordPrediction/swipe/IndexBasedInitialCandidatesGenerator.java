/*
 * Finds swipe candidates through an index keyed by a word's first and last letters. Both public
 * methods build the same lowercase two-letter key, so ('H','o') and ('h','O') reach the same
 * entry. One method returns the count of stored values for that key; the other iterates word
 * indexes and passes the optional filter through unchanged. The vocabulary field is read directly
 * by the companion function object, which turns indexes into words.
 */
package ginger.wordPrediction.swipe;

import ginger.wordPrediction.storage.byteBuffers.IGeneralVocabulary;
import ginger.wordPrediction.storage.byteBuffers.IVocabularyIndex;

import scala.Option;
import scala.Predef$;
import scala.collection.Iterable;
import scala.collection.mutable.StringBuilder;
import scala.runtime.RichChar$;
import scala.runtime.BoxesRunTime;

public class IndexBasedInitialCandidatesGenerator implements ISwipeInitialCandidatesGenerator {
  private final IVocabularyIndex firstLastIndex;
  /**
   * Public because IndexBasedInitialCandidatesGenerator$$anonfun$iteratePossibleCandidates$1 reads
   * it directly; narrowing its access breaks that class.
   */
  public final IGeneralVocabulary ginger$wordPrediction$swipe$IndexBasedInitialCandidatesGenerator$$vocabulary;

  public IndexBasedInitialCandidatesGenerator(IVocabularyIndex index, IGeneralVocabulary vocabulary) {
    firstLastIndex = index;
    this.ginger$wordPrediction$swipe$IndexBasedInitialCandidatesGenerator$$vocabulary = vocabulary;

	ISwipeInitialCandidatesGenerator$class.$init$(this);
  }

  // Index key made of the converted first and last letters
  private String getKey(char firstLetter, char lastLetter) {
    // Each letter is lowercased on its own and the two are joined, e.g. ('Q','U') gives "qu", so
    // the key is always two characters long.
    return (new StringBuilder()).append(BoxesRunTime.boxToCharacter(RichChar$.MODULE$.toLower$extension(Predef$.MODULE$.charWrapper(firstLetter))).toString())
          .append(BoxesRunTime.boxToCharacter(RichChar$.MODULE$.toLower$extension(Predef$.MODULE$.charWrapper(lastLetter)))).toString();
  }

  public Iterable iteratePossibleCandidateIndexes(char firstLetter, char lastLetter, Option filter) {
    // The filter Option goes to the index as given, without being inspected here.
    return this.firstLastIndex.iterateWordIndexesByKey(this.getKey(firstLetter, lastLetter), filter);
  }

  public int numOfPossibleCandidates(char firstLetter, char lastLetter) {
    return firstLastIndex.getAmountOfValuesByKey(this.getKey(firstLetter, lastLetter));
  }
}
