/*
 * Builds the set of letter variations of a token's text by walking its positions left to right,
 * with the creator adding the variations for each index. After each position, the prefix of
 * original letters seen so far is checked against the vocabulary. Once that prefix is no longer
 * known, the set gathered so far is handed back early through a non-local return tied to the
 * caller's key.
 */
package ginger.wordPrediction.spelling;

import ginger.text.GrowableCharBuffer;
import ginger.wordPrediction.Token;

import java.util.HashSet;

import scala.collection.mutable.Set;
import scala.collection.JavaConversions$;
import scala.Serializable;
import scala.runtime.AbstractFunction0;
import scala.runtime.NonLocalReturnControl;

public final class LetterVariationsComputation extends AbstractFunction0 implements Serializable {
  private final MultipleReplaceLetterVariationsCreator creator;
  private final Token prefix;
  private final Object nonLocalReturnKey;

  public LetterVariationsComputation(MultipleReplaceLetterVariationsCreator creator, Token prefix, Object nonLocalReturnKey) {
    super();
    if (creator == null) {
      throw null;
    }
    this.creator = creator;
    this.prefix = prefix;
    this.nonLocalReturnKey = nonLocalReturnKey;
  }

  @Override
  public final Set apply() {
    try {
      String prefixString = prefix.text();
      HashSet hashSetBuilder = new HashSet();
      GrowableCharBuffer original = new GrowableCharBuffer(prefixString);
      GrowableCharBuffer originalPrefix = new GrowableCharBuffer(prefixString.length());
      int i = 0;
      while (i < prefixString.length()) {
        creator.addVariationsForFirstLevelIndex(prefixString, hashSetBuilder, i, original, originalPrefix);
        char originalChar = prefixString.charAt(i);
        // Writes the original letter at i into both buffers, so originalPrefix holds the first i+1
        // true letters for the vocabulary check.
        original.setCharAt(i, originalChar);
        originalPrefix.setCharAt(i, originalChar);
        i = i + 1;
        if (!this.creator.vocabulary.isInVocabularyAsPrefix(originalPrefix)) {
          // With text "abc", if "ab" is not a vocabulary prefix the loop stops after index 1, and
          // index 2 adds no variations.
          throw new NonLocalReturnControl(this.nonLocalReturnKey, JavaConversions$.MODULE$.asScalaSet(hashSetBuilder));
        }
      }
      return JavaConversions$.MODULE$.asScalaSet(hashSetBuilder);
    } catch (Throwable t) {
      // Rethrows any Throwable unchanged, including the early-return signal, without declaring it.
      throw sneakyThrow(t);
    }
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
