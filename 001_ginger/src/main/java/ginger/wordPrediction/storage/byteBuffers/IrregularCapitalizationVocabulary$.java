/*
 * Holds the single instance of this companion object in MODULE$, which the private constructor
 * assigns during static initialization.
 */
package ginger.wordPrediction.storage.byteBuffers;

public final class IrregularCapitalizationVocabulary$ {
  public static IrregularCapitalizationVocabulary$ MODULE$;
  static {
    new IrregularCapitalizationVocabulary$();
  }

  private IrregularCapitalizationVocabulary$() {
    MODULE$ = this;
  }
}
