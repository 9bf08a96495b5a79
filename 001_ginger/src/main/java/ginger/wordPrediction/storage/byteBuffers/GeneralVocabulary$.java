/*
 * Holds the single instance of the companion object in MODULE$, which the private constructor
 * assigns during static initialization.
 */
package ginger.wordPrediction.storage.byteBuffers;

public final class GeneralVocabulary$ {
  public static GeneralVocabulary$ MODULE$;
  static {
    new GeneralVocabulary$();
  }

  private GeneralVocabulary$() {
    MODULE$ = this;
  }
}
