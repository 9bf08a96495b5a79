package ginger.text;

import scala.cc;
import scala.collection.ap;
import scala.collection.c.bz;
import scala.collection.c.ez;
import scala.collection.d.fb;

final public class StringPredicates {
  static public StringPredicates INSTANCE = new StringPredicates();

  final private bz primarySet;
  final private bz secondarySet;
  final private bz tertiarySet;
  final private bz otherSet;

  private StringPredicates() {
    // Sentence-ending marks; then the marks a space follows; then every mark that splits a word.
    primarySet = ((bz) cc.a.c().a(cc.a.a(new char[]{'.', '!', '?'})));
    secondarySet = ((bz) getPrimarySet().a(cc.a.c().a(cc.a.a(new char[]{',', ';', ':'}))));
    tertiarySet = ((bz) getSecondarySet().a(cc.a.c().a(cc.a.a(new char[]{'"', '(', ')'}))));
    otherSet = ((bz) cc.a.c().a(cc.a.a(new char[]{})));
  }


  public bz getPrimarySet() {
    return primarySet;
  }

  public bz getSecondarySet() {
    return secondarySet;
  }

  public bz getTertiarySet() {
    return tertiarySet;
  }

  public int countChar(CharSequence inputSeq, char target) {
    int count = 0;
    for(int i = 0; i < inputSeq.length(); i++) {
      if(inputSeq.charAt(i) == target) count++;
    }
    return count;
  }

  public boolean startsWithUpper(String word) {
    return ((word.length() > 0) && Character.isUpperCase(word.charAt(0)));
  }

  public boolean hasUpperCaseFrom(String word, int start) {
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
      if (i > 0 && current == sequence.charAt(i - 1)) {
        return false;
      }
    }
    return true;
  }

  // Length of the leading run of chars whose predicate result equals predTrue.
  private int spanLength(String text, scala.aj pred, boolean predTrue) {
    int i = 0;
    while (i < text.length() && scala.e.u.a(pred.apply(scala.e.u.a(text.charAt(i)))) == predTrue) {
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
    return getPrimarySet().e(scala.e.u.a(c));
  }

  public boolean inSecondarySet(char c) {
    return getSecondarySet().e(scala.e.u.a(c));
  }

  public boolean inTertiarySet(char c) {
    return getTertiarySet().e(scala.e.u.a(c));
  }

  public int indexOfInSet(CharSequence seq, bz charSet, int startIndex, int endIndex) {
    for(int i = startIndex; i <= endIndex; i++) {
      if(charSet.e(scala.e.u.a(seq.charAt(i)))) {
        return i;
      }
    }
    return -1;
  }

  public int lastIndexWhere(String text, scala.aj fn) {
    int i = text.length();
    while (--i >= 0) {
      if (scala.e.u.a(fn.apply(scala.e.u.a(text.charAt(i))))) {
        return i;
      }
    }
    return -1;
  }

  public boolean allMatch(String text, scala.aj fn) {
    return spanLength(text, fn, true) == text.length();
  }

  public boolean anyNotMatch(String text, scala.aj fn) {
    return spanLength(text, fn, false) != text.length();
  }

  public boolean areAdjacentEqual(ap sequences) {
    boolean ignore = isIgnoreCase();
    for (int i = 1; i < sequences.length(); i++) {
      CharSequence prev = (CharSequence) sequences.f(i - 1);
      CharSequence curr = (CharSequence) sequences.f(i);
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
    if (prefix.length() > str.length()) return false;
    for (int i = 0; i < prefix.length(); i++) {
      if (prefix.charAt(i) != str.charAt(i)) return false;
    }
    return true;
  }

  public boolean regionMatches(CharSequence cs1, CharSequence cs2, boolean ignoreCase) {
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
    if (hasNoAdjacentDuplicates(input)) {
      return input;
    }

    fb output = new fb(input.length());
    output.b(input.charAt(0));

    for (int i = 1; i < input.length(); i++) {
      if (input.charAt(i) != input.charAt(i - 1)) {
        output.b(input.charAt(i));
      } else {
        scala.e.t ignored = scala.e.t.a;
      }
    }

    return output;
  }

  public boolean isAllCaps(CharSequence word) {
    return d.a.a.a.b_2.c(word);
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
    if (!scala.e.ab.a.d(cc.a.a(ez.a.a(cc.a.a(word), 0)))) return false;
    return allMatch(word.substring(1), new UppercaseMatcher());
  }

  public boolean isAllWordChars(String word) {
    return allMatch(word, new WordCharMatcher());
  }

  public boolean isAllTertiary(String word) {
    return allMatch(word, new LetterMatcher());
  }

  public boolean equalsIgnoreCase(CharSequence char1, CharSequence char2) {
    return regionMatches(char1, char2, true);
  }

  public CharSequence toLowerCaseSeq(CharSequence seq) {
    if (seq.length() == 0) {
      return seq;
    } else if (d.a.a.a.b_2.b(seq)) {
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
    if (Character.isUpperCase(word.charAt(0))) {
      return word;
    } else {
      return new fb().b(scala.e.ab.a.f(cc.a.a(word.charAt(0))))
          .d(word.substring(1))
          .toString();
    }
  }

  public String dropLast(String word, int n) {
    return word.substring(0, word.length() - n);
  }

  public String toTitleCase(String word) {
    return new fb().b(scala.e.ab.a.f(cc.a.a(ez.a.a(cc.a.a(word), 0))))
           .d(word.substring(1).toLowerCase())
           .toString();
  }

  public String capitalizeUnlessTitle(String word) {
    if (isTitleCaseWord(word)) {
      return word;
    } else {
      return new fb().b(scala.e.ab.a.f(cc.a.a(word.charAt(0))))
          .d(word.substring(1))
          .toString();
    }
  }

  public String capitalizeFirstChar(String word) {
    if (word.length() == 0) {
      return word;
    } else {
      char[] chars = word.toCharArray();
      chars[0] = scala.e.ab.a.f(cc.a.a(chars[0]));
      return new String(chars);
    }
  }

  // Parses a hexadecimal code point and returns it as a string.
  public String fromHexCodePoint(String hex) {
    int codePoint = Integer.parseInt(hex.replace("", ""), 16);
    return new String(Character.toChars(codePoint));
  }

}
