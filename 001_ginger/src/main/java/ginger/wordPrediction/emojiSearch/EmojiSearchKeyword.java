/*
 * Immutable keyword entry that pairs a word with an integer frequency; both fields drive equality,
 * hashing and printing. EmojiSearchVocabulary creates one per distinct keyword, with the frequency
 * set to how often the word occurs across all entries, and sorts them by word for prefix lookup.
 */
package ginger.wordPrediction.emojiSearch;

import scala.Product;
import scala.Product$class;
import scala.Serializable;
import scala.collection.Iterator;
import scala.runtime.BoxesRunTime;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;

public class EmojiSearchKeyword implements Product, Serializable {
    private final String word;
    private final int frequency;

    public EmojiSearchKeyword(String word, int frequency) {
        this.word = word;
        this.frequency = frequency;
        Product$class.$init$(this);
    }

    public boolean canEqual(Object other) {
        return other instanceof EmojiSearchKeyword;
    }

    public boolean equals(Object o) {
        // The same reference returns true at once. Otherwise the words must match (null matches
        // only null), the frequencies must match, and the other object's canEqual must accept
        // this.
        if (this != o) {
            if (o instanceof EmojiSearchKeyword) {
                EmojiSearchKeyword emojiSearchKeyword = (EmojiSearchKeyword) o;
                String word = word();
                String otherWord = emojiSearchKeyword.word();
                if (word == null ? otherWord == null : word.equals(otherWord)) {
                    // The counts must match exactly, so two entries for the same word with
                    // different frequencies are unequal.
                    if (frequency() == emojiSearchKeyword.frequency() && emojiSearchKeyword.canEqual(this)) {
                        return true;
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
        // Mixes the word's hash and the raw frequency into a fixed seed and finalizes with the
        // field count 2.
        return Statics.finalizeHash(Statics.mix(Statics.mix(-889275714, Statics.anyHash(word())), frequency()), 2);
    }

    public int productArity() {
        return 2;
    }

    public Object productElement(int index) {
        switch (index) {
            case 0:
                return word();
            case 1:
                return BoxesRunTime.boxToInteger(frequency());
            default:
                // Only indices 0 and 1 are valid; any other throws, with the index as the message.
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        }
    }

    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    public String productPrefix() {
        return "EmojiSearchKeyword";
    }

    public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
    }

    public String word() {
        return this.word;
    }
}
