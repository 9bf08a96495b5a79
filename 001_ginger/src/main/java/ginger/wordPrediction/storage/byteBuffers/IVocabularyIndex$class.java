/*
 * Static helpers for IVocabularyIndex: an initializer that does nothing, and the default
 * postProcessor argument for iterateMappedWords, which is None.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.None$;
import scala.Option;

public abstract class IVocabularyIndex$class {
	public static void $init$(IVocabularyIndex index) { }

public static Option iterateMappedWords$default$2(IVocabularyIndex index) {
  return None$.MODULE$;
}
}
