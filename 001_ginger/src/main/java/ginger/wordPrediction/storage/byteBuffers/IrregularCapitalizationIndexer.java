/*
 * Indexes only the words that isTitleCaseWord accepts. Each one is keyed by word.toLowerCase(),
 * which uses the default locale.
 */
package ginger.wordPrediction.storage.byteBuffers;

import ginger.text.StringPredicates;

public class IrregularCapitalizationIndexer implements IWordIndexer {
  public IrregularCapitalizationIndexer() {}

  @Override
  public String getKey(String word) {
    return word.toLowerCase();
  }

  @Override
  public boolean shouldBeIndexed(String word) {
    return StringPredicates.INSTANCE.isTitleCaseWord(word);
  }
}
