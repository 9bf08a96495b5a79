package ginger.wordPrediction.swipe;

import ginger.wordPrediction.storage.byteBuffers.IGeneralVocabulary;
import ginger.wordPrediction.storage.byteBuffers.IVocabularyIndex;

import scala.bw;
import scala.cc;
import scala.collection.ba;
import scala.collection.d.fb;
import scala.e.ab;
import scala.e.u;

/**
 * Finds candidates by looking up a key built from a word's first and last letters in a vocabulary
 * index.
 */
public class IndexBasedInitialCandidatesGenerator implements ISwipeInitialCandidatesGenerator {
  private final IVocabularyIndex firstLastIndex;
  public final IGeneralVocabulary ginger$wordPrediction$swipe$IndexBasedInitialCandidatesGenerator$$vocabulary;

  public IndexBasedInitialCandidatesGenerator(IVocabularyIndex index, IGeneralVocabulary vocabulary) {
    firstLastIndex = index;
    this.ginger$wordPrediction$swipe$IndexBasedInitialCandidatesGenerator$$vocabulary = vocabulary;

	ISwipeInitialCandidatesGenerator$class.$init$(this);
  }

  // Index key made of the converted first and last letters
  private String getKey(char l1, char l2) {
    // Both letters are converted the same way and then joined, so counting and iterating always
    // build the same key for a pair.
    return (new fb()).d(u.a(ab.a.e(cc.a.a(l1))).toString())
          .d(u.a(ab.a.e(cc.a.a(l2)))).toString();
  }

  public ba iteratePossibleCandidateIndexes(char l1, char l2, bw filter) {
    // The filter is passed to the index unchanged.
    return this.firstLastIndex.iterateWordIndexesByKey(this.getKey(l1, l2), filter);
  }

  public int numOfPossibleCandidates(char l1, char l2) {
    // Counts the entries under the same key that iteration uses.
    return firstLastIndex.getAmountOfValuesByKey(this.getKey(l1, l2));
  }
}
