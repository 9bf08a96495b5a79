/*
 * Holds ten fields that are set once by the constructor and never change; changes go through copy,
 * which builds a new instance. Each copy$default$N method returns the current value of field N, so
 * a caller changing only some fields passes these for the rest. equals, hashCode and toString all
 * read the same fields() array, which keeps them consistent with each other.
 */
package ginger.wordPrediction;

import java.util.Objects;

import scala.Enumeration.Value;

/**
 * One suggestion with the facts the generators keep about it: its text, the order of the ngram
 * that produced it, its frequency, where it came from (quick fix, personal vocabulary, user text
 * fallback, emoji), whether it may replace the typed word, and whether it completes or corrects.
 * Case-class style value: equals, hashCode and toString cover the ten fields in this order.
 */
public class DetailedSuggestion {
    private final CharSequence text;
    private final int ngramOrder;
    private final int frequency;
    private final boolean quickFix;
    private final boolean fromPersonalVocab;
    private final boolean autoReplace;
    private final boolean isProtected;
    private final Value replacementType;
    private final boolean isUserTextFallback;
    private final boolean isEmoji;

    public DetailedSuggestion(CharSequence text, int ngramOrder, int frequency, boolean quickFix,
                              boolean fromPersonalVocab, boolean autoReplace, boolean isProtected,
                              Value replacementType, boolean isUserTextFallback, boolean isEmoji) {
        this.text = text;
        this.ngramOrder = ngramOrder;
        this.frequency = frequency;
        this.quickFix = quickFix;
        this.fromPersonalVocab = fromPersonalVocab;
        this.autoReplace = autoReplace;
        this.isProtected = isProtected;
        this.replacementType = replacementType;
        this.isUserTextFallback = isUserTextFallback;
        this.isEmoji = isEmoji;
    }

    public CharSequence text() { return text; }

    /**
     * Converts text on each call; a null text throws here.
     */
    public String stringText() { return text.toString(); }

    public int ngramOrder() { return ngramOrder; }

    public int frequency() { return frequency; }

    public boolean quickFix() { return quickFix; }

    public boolean fromPersonalVocab() { return fromPersonalVocab; }

    public boolean autoReplace() { return autoReplace; }

    public boolean isProtected() { return isProtected; }

    public Value replacementType() { return replacementType; }

    public boolean isUserTextFallback() { return isUserTextFallback; }

    public boolean isEmoji() { return isEmoji; }

    public DetailedSuggestion copy(CharSequence text, int ngramOrder, int frequency, boolean quickFix,
                                   boolean fromPersonalVocab, boolean autoReplace, boolean isProtected,
                                   Value replacementType, boolean isUserTextFallback, boolean isEmoji) {
        // All ten arguments are required. For example, to change only frequency to 50, pass
        // copy$default$1(), copy$default$2(), 50, and then copy$default$4() through
        // copy$default$10().
        return new DetailedSuggestion(text, ngramOrder, frequency, quickFix, fromPersonalVocab, autoReplace,
                isProtected, replacementType, isUserTextFallback, isEmoji);
    }

    public CharSequence copy$default$1() { return text; }

    public int copy$default$2() { return ngramOrder; }

    public int copy$default$3() { return frequency; }

    public boolean copy$default$4() { return quickFix; }

    public boolean copy$default$5() { return fromPersonalVocab; }

    public boolean copy$default$6() { return autoReplace; }

    public boolean copy$default$7() { return isProtected; }

    public Value copy$default$8() { return replacementType; }

    public boolean copy$default$9() { return isUserTextFallback; }

    public boolean copy$default$10() { return isEmoji; }

    /**
     * Boxes the fields in declaration order; ints and booleans become Integer and Boolean, so
     * equality compares their values.
     */
    private Object[] fields() {
        return new Object[]{text, ngramOrder, frequency, quickFix, fromPersonalVocab, autoReplace, isProtected,
                replacementType, isUserTextFallback, isEmoji};
    }

    @Override
    public boolean equals(Object that) {
        // Arrays.equals calls equals on each element, so text compares by its own equals: a String
        // and a StringBuilder with the same characters are not equal. Instances of subclasses also
        // pass the instanceof test.
        return this == that
                || that instanceof DetailedSuggestion && java.util.Arrays.equals(fields(), ((DetailedSuggestion) that).fields());
    }

    @Override
    public int hashCode() {
        // Passing the array as Objects.hash's varargs gives the same result as Arrays.hashCode of
        // the fields, so equal objects hash alike.
        return Objects.hash(fields());
    }

    /**
     * Prints the prefix and the fields, e.g. DetailedSuggestion(hello,1,40,false,...).
     */
    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("DetailedSuggestion(");
        Object[] fields = fields();
        for (int i = 0; i < fields.length; i++) {
            // Each field prints through its own toString, with null shown as "null" and commas
            // without spaces between fields.
            out.append(i == 0 ? "" : ",").append(fields[i]);
        }
        return out.append(')').toString();
    }
}
