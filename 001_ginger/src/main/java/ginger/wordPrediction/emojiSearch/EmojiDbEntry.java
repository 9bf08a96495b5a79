/*
 * Immutable record of one emoji row: the emoji text, its keyword sequence, an integer frequency
 * and a code point string. Equality and hashing cover all four fields, and Product gives access to
 * them by position. It is a concrete IEmojiDbEntry, and the keyword index flattens the keywords()
 * of such entries.
 */
package ginger.wordPrediction.emojiSearch;

import scala.Product;
import scala.Product$class;
import scala.Serializable;
import scala.collection.Iterator;
import scala.collection.Seq;
import scala.runtime.BoxesRunTime;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;

public class EmojiDbEntry implements IEmojiDbEntry, Product, Serializable {
    private final String emoji;
    /**
     * Holds one element per space-separated token of the row, duplicates included. The vocabulary
     * counts each occurrence separately.
     */
    private final Seq keywords;
    /**
     * Parsed from the third CSV field. The vocabulary's keyword frequency does not read it; it
     * counts how often a word occurs instead.
     */
    private final int frequency;
    private final String codePoint;

    public EmojiDbEntry(String emoji, Seq keywords, int frequency, String codePoint) {
        this.emoji = emoji;
        this.keywords = keywords;
        this.frequency = frequency;
        this.codePoint = codePoint;
        Product$class.$init$(this);
    }

    public boolean canEqual(Object other) {
        return other instanceof EmojiDbEntry;
    }

    public String codePoint() {
        return this.codePoint;
    }

    public String emoji() {
        return this.emoji;
    }

    public boolean equals(Object o) {
        // Fields are compared in the order emoji, keywords, frequency, codePoint, stopping at the
        // first mismatch. A null field matches only null, and keyword sequences compare element by
        // element under Scala Seq equality.
        if (this != o) {
            if (o instanceof EmojiDbEntry) {
                EmojiDbEntry emojiDbEntry = (EmojiDbEntry) o;
                String emoji = emoji();
                String otherEmoji = emojiDbEntry.emoji();
                if (emoji == null ? otherEmoji == null : emoji.equals(otherEmoji)) {
                    Seq keywords = keywords();
                    Seq otherKeywords = emojiDbEntry.keywords();
                    if (keywords == null ? otherKeywords == null : keywords.equals(otherKeywords)) {
                        if (frequency() == emojiDbEntry.frequency()) {
                            String codePoint = codePoint();
                            String otherCodePoint = emojiDbEntry.codePoint();
                            if (codePoint == null ? otherCodePoint == null : codePoint.equals(otherCodePoint)) {
                                if (emojiDbEntry.canEqual(this)) {
                                    return true;
                                }
                            }
                        }
                        return false;
                    }
                }
                return false;
            }
            return false;
        }
        return true;
    }

    public int frequency() {
        return this.frequency;
    }

    public int hashCode() {
        // Folds the four field hashes into a fixed seed in declaration order and finalizes with
        // the count 4, which keeps it consistent with equals.
        return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(Statics.mix(-889275714, Statics.anyHash(emoji())), Statics.anyHash(keywords())),
                frequency()), Statics.anyHash(codePoint())), 4);
    }

    public Seq keywords() {
        return this.keywords;
    }

    public int productArity() {
        return 4;
    }

    public Object productElement(int index) {
        switch (index) {
            case 0:
                return emoji();
            case 1:
                return keywords();
            case 2:
                return BoxesRunTime.boxToInteger(frequency());
            case 3:
                return codePoint();
            default:
                // Any index outside 0 to 3 throws, with the index as the message.
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        }
    }

    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    public String productPrefix() {
        return "EmojiDbEntry";
    }

    public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
    }
}
