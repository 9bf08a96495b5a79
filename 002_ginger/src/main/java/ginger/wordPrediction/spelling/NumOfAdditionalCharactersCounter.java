/*
 * Counts how many more non-apostrophe characters the suggestion has than the user's text. For
 * example, "don't" (4) against "do" (2) gives 2; the result is negative when the suggestion is
 * shorter.
 */
package ginger.wordPrediction.spelling;

import ginger.support.TextUtils2;

import scala.Predef$;
import scala.collection.c.fh;

public class NumOfAdditionalCharactersCounter implements INumOfAdditionalCharactersCounter {
    private final char apostrophe = '\'';

    public char apostrophe() {
        return this.apostrophe;
    }

    @Override
    public int count(CharSequence suggestionText, String userText) {
        return suggestionText.length() - TextUtils2.instance.countChar(suggestionText, this.apostrophe()) - (userText.length() - new fh(Predef$.MODULE$.augmentString(userText)).count(new ApostropheMatcher(this)));
    }
}
