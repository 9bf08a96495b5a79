/*
 * Singleton of char and word predicates and small string transforms. Three nested punctuation sets
 * are built once in the constructor, each extending the one before, and membership tests box the
 * char for the Scala Set lookup; the matcher function classes call back into INSTANCE for these
 * tests. The other methods are independent helpers for counting, prefix and whole-sequence
 * comparison, case checks and case conversion, several building results with Scala's StringBuilder
 * or a GrowableCharBuffer.
 */
package ginger.text;

import scala.Predef$;
import scala.collection.IndexedSeq;
import scala.collection.immutable.Set;
import scala.collection.immutable.StringOps$;
import scala.collection.mutable.StringBuilder;

final public class StringPredicates {
  static public StringPredicates INSTANCE = new StringPredicates();

  final private Set primarySet;
  final private Set secondarySet;
  final private Set tertiarySet;
  final private Set otherSet;

  private StringPredicates() {
    // Sentence-ending marks; then the marks a space follows; then every mark that splits a word.
    primarySet = ((Set) Predef$.MODULE$.Set().apply(Predef$.MODULE$.wrapCharArray(new char[]{'.', '!', '?'})));
    // Must follow the primarySet assignment since it reads that field through the getter; ++ on
    // immutable sets builds a new set, so primary keeps 3 marks while secondary has 6 and tertiary
    // 9.
    secondarySet = ((Set) getPrimarySet().$plus$plus(Predef$.MODULE$.Set().apply(Predef$.MODULE$.wrapCharArray(new char[]{',', ';', ':'}))));
    tertiarySet = ((Set) getSecondarySet().$plus$plus(Predef$.MODULE$.Set().apply(Predef$.MODULE$.wrapCharArray(new char[]{'"', '(', ')'}))));
    otherSet = ((Set) Predef$.MODULE$.Set().apply(Predef$.MODULE$.wrapCharArray(new char[]{})));
  }


  public Set getPrimarySet() {
    return primarySet;
  }

  public Set getSecondarySet() {
    return secondarySet;
  }

  public Set getTertiarySet() {
    return tertiarySet;
  }

  public int countChar(CharSequence inputSeq, char target) {
    // Exact char values are compared, so 'A' and 'a' count separately; an empty sequence gives 0.
    int count = 0;
    for(int i = 0; i < inputSeq.length(); i++) {
      if(inputSeq.charAt(i) == target) count++;
    }
    return count;
  }

  public boolean startsWithUpper(String word) {
    // The length test runs first, so an empty word gives false instead of throwing.
    return ((word.length() > 0) && Character.isUpperCase(word.charAt(0)));
  }

  public boolean hasUpperCaseFrom(String word, int start) {
    // A start at or past the length gives false; a negative start makes charAt throw.
    for (int i = start; i < word.length(); i++) {
      if (Character.isUpperCase(word.charAt(i))) {
        return true;
      }
    }
    return false;
  }

  private boolean hasNoAdjacentDuplicates(CharSequence sequence) {
    for (int i = 0; i < sequence.length(); i++) {
      char current = sequence.charAt(i);
      // The i > 0 guard skips the first char, which has no predecessor, e.g. "abba" fails at i =
      // 2.
      if (i > 0 && current == sequence.charAt(i - 1)) {
        return false;
      }
    }
    return true;
  }

  // Length of the leading run of chars whose predicate result equals predTrue.
  private int spanLength(String text, scala.Function1 pred, boolean predTrue) {
    int i = 0;
    // E.g. text "ab1" with a letter test and predTrue true gives 2.
    while (i < text.length() && scala.runtime.BoxesRunTime.unboxToBoolean(pred.apply(scala.runtime.BoxesRunTime.boxToCharacter(text.charAt(i)))) == predTrue) {
      i++;
    }
    return i;
  }

  private boolean hasUpperAfterFirst(String word) {
    return hasUpperCaseFrom(word, 1);
  }

  public int zero() {
    return 0;
  }



  public boolean inPrimarySet(char c) {
    return getPrimarySet().contains(scala.runtime.BoxesRunTime.boxToCharacter(c));
  }

  public boolean inSecondarySet(char c) {
    return getSecondarySet().contains(scala.runtime.BoxesRunTime.boxToCharacter(c));
  }

  public boolean inTertiarySet(char c) {
    return getTertiarySet().contains(scala.runtime.BoxesRunTime.boxToCharacter(c));
  }

  public int indexOfInSet(CharSequence seq, Set charSet, int startIndex, int endIndex) {
    // endIndex is inclusive, so it must be at most length - 1; a start past endIndex returns -1
    // without reading.
    for(int i = startIndex; i <= endIndex; i++) {
      if(charSet.contains(scala.runtime.BoxesRunTime.boxToCharacter(seq.charAt(i)))) {
        return i;
      }
    }
    return -1;
  }

  public int lastIndexWhere(String text, scala.Function1 fn) {
    int i = text.length();
    // Pre-decrement starts at the last char and scans backwards, so the highest matching index
    // wins; empty text gives -1 without calling fn.
    while (--i >= 0) {
      if (scala.runtime.BoxesRunTime.unboxToBoolean(fn.apply(scala.runtime.BoxesRunTime.boxToCharacter(text.charAt(i))))) {
        return i;
      }
    }
    return -1;
  }

  public boolean allMatch(String text, scala.Function1 fn) {
    // Empty text gives true, since a span of 0 equals length 0.
    return spanLength(text, fn, true) == text.length();
  }

  public boolean anyMatch(String text, scala.Function1 fn) {
    // The run of non-matching chars stops short of the end only when some char matches, e.g. "ab."
    // with a primary-set test gives span 2, not 3, so true; empty text gives false.
    return spanLength(text, fn, false) != text.length();
  }

  public boolean areAdjacentEqual(IndexedSeq sequences) {
    boolean ignore = isIgnoreCase();
    // Each neighbouring pair is compared case-sensitively because isIgnoreCase returns false, so
    // true means all sequences are equal; empty or single-element input gives true.
    for (int i = 1; i < sequences.length(); i++) {
      CharSequence prev = (CharSequence) sequences.apply(i - 1);
      CharSequence curr = (CharSequence) sequences.apply(i);
      if (!regionMatches(prev, curr, ignore)) {
        return false;
      }
    }
    return true;
  }

  public boolean isIgnoreCase() {
    return false;
  }

  public boolean startsWith(CharSequence str, CharSequence prefix) {
    // The length check keeps str.charAt in range; an empty prefix always matches.
    if (prefix.length() > str.length()) return false;
    for (int i = 0; i < prefix.length(); i++) {
      if (prefix.charAt(i) != str.charAt(i)) return false;
    }
    return true;
  }

  public boolean regionMatches(CharSequence cs1, CharSequence cs2, boolean ignoreCase) {
    // Unequal lengths give false at once, so whole sequences are compared; with ignoreCase each
    // char is lowered first, e.g. 'Q' and 'q' match.
    if (cs1.length() != cs2.length()) return false;

    for (int i = 0; i < cs1.length(); i++) {
      char c1 = cs1.charAt(i);
      if (ignoreCase) {
        c1 = Character.toLowerCase(c1);
      }
      char c2 = cs2.charAt(i);
      if (ignoreCase) {
        c2 = Character.toLowerCase(c2);
      }
      if (c1 != c2) {
        return false;
      }
    }
    return true;
  }

  public CharSequence collapseRepeats(CharSequence input) {
    // The input object itself comes back when no neighbours repeat; otherwise a new Scala
    // StringBuilder is returned.
    if (hasNoAdjacentDuplicates(input)) {
      return input;
    }

    StringBuilder output = new StringBuilder(input.length());
    // charAt(0) cannot fail here because an empty input has no duplicates and returned above, e.g.
    // "aabccc" becomes "abc".
    output.$plus$eq(input.charAt(0));

    for (int i = 1; i < input.length(); i++) {
      if (input.charAt(i) != input.charAt(i - 1)) {
        output.$plus$eq(input.charAt(i));
      } else {
        scala.runtime.BoxedUnit ignored = scala.runtime.BoxedUnit.UNIT;
      }
    }

    return output;
  }

  public boolean isAllCaps(CharSequence word) {
    // isAllUpperCase gives false for an empty sequence and for any char that is not upper case,
    // such as a digit or space.
    return org.apache.commons.lang3.StringUtils.isAllUpperCase(word);
  }

  public boolean isTitleCaseWord(String word) {
    if (word.contains(" ")) {
      return false;
    } else if (hasUpperAfterFirst(word) && !isAllCaps(word)) {
      return true;
    } else {
      return false;
    }
  }

  public boolean isNameLike(String word) {
    // An empty word throws on reading index 0; the rest must satisfy UppercaseMatcher, which tests
    // RichChar.isLower, e.g. "Anna" passes and "AnNa" does not.
    if (!scala.runtime.RichChar$.MODULE$.isUpper$extension(Predef$.MODULE$.charWrapper(StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(word), 0)))) return false;
    return allMatch(word.substring(1), new UppercaseMatcher());
  }

  public boolean isAllWordChars(String word) {
    // WordCharMatcher tests primary-set membership, so this holds for words made only of '.', '!'
    // and '?' and for the empty string.
    return allMatch(word, new WordCharMatcher());
  }

  public boolean isAllTertiary(String word) {
    // True when every char is in the tertiary set, and for the empty string.
    return allMatch(word, new LetterMatcher());
  }

  public boolean equalsIgnoreCase(CharSequence char1, CharSequence char2) {
    return regionMatches(char1, char2, true);
  }

  public CharSequence toLowerCaseSeq(CharSequence seq) {
    if (seq.length() == 0) {
      return seq;
    } else if (org.apache.commons.lang3.StringUtils.isAllLowerCase(seq)) {
      return seq;
    } else {
      GrowableCharBuffer buffer = new GrowableCharBuffer(seq.length());
      for (int i = 0; i < seq.length(); i++) {
        buffer.append(Character.toLowerCase(seq.charAt(i)));
      }

      return buffer;
    }
  }

  public String capitalizeFirst(String word) {
    // Empty input throws at charAt(0); only the first char changes, e.g. "hello" becomes "Hello".
    if (Character.isUpperCase(word.charAt(0))) {
      return word;
    } else {
      return new StringBuilder().$plus$eq(scala.runtime.RichChar$.MODULE$.toUpper$extension(Predef$.MODULE$.charWrapper(word.charAt(0))))
          .append(word.substring(1))
          .toString();
    }
  }

  public String dropLast(String word, int n) {
    // E.g. dropLast("tests", 1) gives "test"; n above the length makes substring throw
    // StringIndexOutOfBoundsException.
    return word.substring(0, word.length() - n);
  }

  public String toTitleCase(String word) {
    // Upper-cases the first char and lower-cases all the rest, e.g. "hELLO" becomes "Hello"; empty
    // input throws at index 0.
    return new StringBuilder().$plus$eq(scala.runtime.RichChar$.MODULE$.toUpper$extension(Predef$.MODULE$.charWrapper(StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(word), 0))))
           .append(word.substring(1).toLowerCase())
           .toString();
  }

  public String capitalizeUnlessTitle(String word) {
    // Words that isTitleCaseWord accepts, such as "camelCase", keep their inner capitals; others
    // get only the first char upper-cased, and empty input throws.
    if (isTitleCaseWord(word)) {
      return word;
    } else {
      return new StringBuilder().$plus$eq(scala.runtime.RichChar$.MODULE$.toUpper$extension(Predef$.MODULE$.charWrapper(word.charAt(0))))
          .append(word.substring(1))
          .toString();
    }
  }

  public String capitalizeFirstChar(String word) {
    // Unlike capitalizeFirst, empty input is returned rather than throwing.
    if (word.length() == 0) {
      return word;
    } else {
      char[] chars = word.toCharArray();
      chars[0] = scala.runtime.RichChar$.MODULE$.toUpper$extension(Predef$.MODULE$.charWrapper(chars[0]));
      return new String(chars);
    }
  }

  // Parses a hexadecimal code point and returns it as a string.
  public String fromHexCodePoint(String hex) {
    int codePoint = Integer.parseInt(hex.replace("", ""), 16);
    // Character.toChars gives a surrogate pair for code points above FFFF and throws
    // IllegalArgumentException outside the Unicode range.
    return new String(Character.toChars(codePoint));
  }

}
