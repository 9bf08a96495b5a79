/*
 * Final class with only a public no-arg constructor; it holds no state.
 */
package ginger.wordPrediction.storage.byteBuffers;

public final class IrregularCapitalizationVocabulary {
  public IrregularCapitalizationVocabulary() { }

}
