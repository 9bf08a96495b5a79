/*
 * Character and word helpers reached through the single TextUtils2.instance, which the static
 * block creates and the constructor publishes before building the character sets. isLetterChar,
 * isVowelChar and isSymbolChar test one character against those sets, and LetterPredicate and
 * AlphabeticPredicate plug into the forall calls here. The remaining methods compare, scan,
 * lowercase, collapse or capitalize words with plain loops, and several return the input object
 * itself when nothing needs to change.
 */
package ginger.support;

import scala.Predef$;
import scala.collection.IndexedSeq;
import scala.collection.c.ci;
import scala.collection.c.fh;
import scala.collection.c.fi;
import scala.collection.d.fe;

public final class TextUtils2 {
  /**
   * Set inside the private constructor, which the static block runs once when the class loads;
   * this null initializer comes earlier in the text, so it runs first and does not erase that
   * assignment.
   */
  public static TextUtils2 instance = null;
  private final ci letterSet;
  private final ci vowelSet;
  private final ci symbolSet;
  private final ci punctuationSet;

  /**
   * Returns false at the first pair of equal neighbouring characters and true otherwise, so empty
   * and one-character input give true; "abc" gives true, "abb" gives false at i = 2.
   */
  private boolean hasNoRepeatedChars(CharSequence word) {
    boolean hasNoRepeats = false;

    for (int i = 0; i < word.length(); ++i) {
      char c = word.charAt(i);
      char prev = c;
      if (i > 0) prev = word.charAt(i - 1);

      if (i > 0 && c == prev) return hasNoRepeats;
    }

    hasNoRepeats = true;

    return hasNoRepeats;
  }

  public int countChar(CharSequence word, char charToCount) {
    int count = 0;

    for (int i = 0; i < word.length(); ++i) {
      if (word.charAt(i) == charToCount) count += 1;
    }

    return count;
  }

  /**
   * Scans from from to to inclusive and returns the first index whose character passes charSet.e,
   * or -1; to must be below word.length(), and from greater than to returns -1 at once.
   */
  public int indexOfCharInSet(CharSequence word, ci charSet, int from, int to) {
    int i = from;

    for (; i <= to; ++i) {
      if (charSet.e(scala.runtime.BoxesRunTime.boxToCharacter(word.charAt(i)))) return i;
    }

    return -1;
  }

  public String dropLastChars(String word, int numCharacters) {
    return (String) (new fh(Predef$.MODULE$.augmentString(word)).dropRight(numCharacters));
  }

  public ci getLetterSet() {
    return letterSet;
  }

  public boolean isSymbolChar(char c) {
    return getSymbolSet().e(scala.runtime.BoxesRunTime.boxToCharacter(c));
  }

  /**
   * Returns StringUtils.isAllUpperCase(text): true only for non-empty text whose every character
   * is an uppercase letter, so " " and "AB C" give false.
   */
  public boolean isWhitespaceOnly(CharSequence text) {
    return org.apache.commons.lang3.StringUtils.isAllUpperCase(text);
  }

  public boolean startsWith(CharSequence word, CharSequence prefix) {
    boolean res = false;
    if (prefix.length() <= word.length()) {
      res = true;

      for (int i = 0; i < prefix.length(); ++i) {
        if (prefix.charAt(i) != word.charAt(i)) {
          res = false;

          return res;
        }
      }
    }

    return res;
  }

  public boolean equalsMaybeIgnoreCase(CharSequence w1, CharSequence w2, boolean ignoreCase) {
    boolean equal = false;

    if (w1.length() == w2.length()) {
      equal = true;
      int i = 0;

      for (; i < w1.length(); ++i) {
        if ((ignoreCase ? Character.toLowerCase(w1.charAt(i)) : w1.charAt(i))
            != (ignoreCase ? Character.toLowerCase(w2.charAt(i)) : w2.charAt(i))) {
          equal = false;

          break;
        }
      }
    }

    return equal;
  }

  public boolean isAllLetters(String word) {
    return new fh(Predef$.MODULE$.augmentString(word)).forall(new CharMatchPredicate());
  }

  /**
   * Each neighbouring pair goes through equalsMaybeIgnoreCase with ignoreCase(), which is fixed at
   * false, so comparison is case-sensitive; zero or one element gives true.
   */
  public boolean areAdjacentEqual(IndexedSeq ngram) {
    boolean allEqual = true;

    for (int i = 1; i < ngram.length(); ++i) {
      if (!equalsMaybeIgnoreCase(
          (CharSequence) ngram.apply(i - 1), (CharSequence) ngram.apply(i), ignoreCase())) {
        allEqual = false;

        break;
      }
    }

    return allEqual;
  }

  public CharSequence toLowerCase2(CharSequence s) {
    CharSequence result = s;

    // Returns s itself when empty or when StringUtils.isAllLowerCase holds; that check fails on
    // any non-letter, so "ab c" is rebuilt character by character even though lowercasing leaves
    // it as it was.
    if (s.length() != 0 && !org.apache.commons.lang3.StringUtils.isAllLowerCase(s)) {
      fe sb = new fe(s.length());

      for (int i = 0; i < s.length(); ++i) {
        sb.b((char) Character.toLowerCase(s.charAt(i)));
      }

      result = sb;
    }

    return result;
  }

  public ci getVowelSet() {
    return vowelSet;
  }

  public boolean isLetterChar(char c) {
    return getLetterSet().e(scala.runtime.BoxesRunTime.boxToCharacter(c));
  }

  public boolean equalsIgnoreCase(CharSequence w1, CharSequence w2) {
    return this.equalsMaybeIgnoreCase(w1, w2, true);
  }

  public boolean isAllVowels(String word) {
    return new fh(Predef$.MODULE$.augmentString(word)).forall(new LetterPredicate());
  }

  public CharSequence collapseRepeatedChars(CharSequence word) {
    CharSequence result = word;

    // The hasNoRepeatedChars check also keeps empty input away from charAt(0); otherwise the first
    // character goes to sb, then each later one only when it differs from its predecessor.
    if (!this.hasNoRepeatedChars(word)) {
      fe sb = new fe(word.length());
      sb.b(word.charAt(0));

      for (int i = 1; i < word.length(); ++i) {
        if (word.charAt(i) != word.charAt(i - 1)) sb.b((char) word.charAt(i));
        else {
          scala.runtime.BoxedUnit unit = scala.runtime.BoxedUnit.UNIT;
        }
      }

      result = sb;
    }

    return result;
  }

  public String ensureCapitalized(String word) {
    String result = word;

    // Needs at least one character, as charAt(0) and substring(1) run unchecked; the word is
    // rebuilt only when its first character is not uppercase, and otherwise returned as is.
    if (!Character.isUpperCase(word.charAt(0))) {
      result =
          new fe()
              .b(scala.runtime.RichChar$.MODULE$.toUpper$extension(Predef$.MODULE$.charWrapper(word.charAt(0))))
              .d(word.substring(1))
              .toString();
    }

    return result;
  }

  public ci getSymbolSet() {
    return symbolSet;
  }

  public boolean isVowelChar(char c) {
    return getVowelSet().e(scala.runtime.BoxesRunTime.boxToCharacter(c));
  }

  public String capitalizeWord(String word) {
    String result = word;

    // A word containing a space always takes this branch; empty input also takes it and fails at
    // charAt(0).
    if (!isSingleWordName(word)) {
      result =
          new fe()
              .b(scala.runtime.RichChar$.MODULE$.toUpper$extension(Predef$.MODULE$.charWrapper(word.charAt(0))))
              .d(word.substring(1))
              .toString();
    }

    return result;
  }

  public boolean ignoreCase() {
    return false;
  }

  public boolean isSingleWordName(String word) {
    boolean res = false;

    // True only for a word with no space, some character after the first that passes
    // CharClassPredicate, and isWhitespaceOnly false, meaning not every character is an uppercase
    // letter.
    if (!word.contains(" ")) {
      String rest = (String) new fh(Predef$.MODULE$.augmentString(word)).drop(1);
      boolean restHasLowercase = new fh(Predef$.MODULE$.augmentString(rest)).exists(new CharClassPredicate());
      if (restHasLowercase) if (!isWhitespaceOnly(word)) res = true;
    }

    return res;
  }

  public String capitalizeLowercase(String word) {
    return new fe()
        .b(scala.runtime.RichChar$.MODULE$.toUpper$extension(Predef$.MODULE$.intWrapper(fi.a.a(Predef$.MODULE$.augmentString(word), 0))))
        .d(word.substring(1).toLowerCase())
        .toString();
  }

  public boolean isCapitalizedWord(String word) {
    // The tail must satisfy AlphabeticPredicate, that is be all lowercase letters; an empty tail
    // passes forall.
    return scala.runtime.RichChar$.MODULE$.isUpper$extension(Predef$.MODULE$.intWrapper(fi.a.a(Predef$.MODULE$.augmentString(word), 0)))
        && new fh(Predef$.MODULE$.augmentString(word.substring(1))).forall(new AlphabeticPredicate());
  }

  private TextUtils2() {
    instance = this;
    // Order matters: vowelSet is derived from getLetterSet() and symbolSet from getVowelSet(), so
    // each source field must already be assigned; instance was set just above.
    letterSet = (ci) Predef$.MODULE$.Set().apply(Predef$.MODULE$.wrapCharArray(new char[] {}));
    vowelSet = (ci) this.getLetterSet().a(Predef$.MODULE$.Set().apply(Predef$.MODULE$.wrapCharArray(new char[] {})));
    symbolSet = (ci) this.getVowelSet()
        .a(Predef$.MODULE$.Set().apply(Predef$.MODULE$.wrapCharArray(new char[] {})));
    punctuationSet = (ci) Predef$.MODULE$.Set().apply(Predef$.MODULE$.wrapCharArray(new char[] {}));
  }

  static {
    new ginger.support.TextUtils2();
  }
}
