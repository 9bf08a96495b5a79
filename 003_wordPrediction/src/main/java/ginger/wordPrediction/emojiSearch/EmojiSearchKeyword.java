/*
 * Immutable keyword with a word and an integer frequency, compared and hashed by both fields and
 * exposed through the Scala Product accessors. ByKeywordPrefixEmojiQueryBuilder reads the
 * frequency to break ties between equally similar keywords, and copies the word into each
 * QueryTermKeyword.
 */
package ginger.wordPrediction.emojiSearch;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;

public class EmojiSearchKeyword implements Product, Serializable {
    private final String word;
    private final int frequency;

    public EmojiSearchKeyword(String word, int frequency) {
        this.word = word;
        this.frequency = frequency;
        Product$class.$init$(this);
    }



    public boolean canEqual(Object obj) {
        return obj instanceof EmojiSearchKeyword;
    }

    /**
     * True for the same reference, or for another EmojiSearchKeyword with an equal word (null
     * matching only null), the same frequency and a canEqual that accepts this. The same word with
     * frequency 3 and with frequency 4 gives two unequal keywords.
     */
    public boolean equals(Object x$1) {
        boolean result;
        done:
        {
            if (this != x$1) {
                boolean isInstance;
                mismatch:
                {
                    if (x$1 instanceof EmojiSearchKeyword) {
                        isInstance = true;
                    } else {
                        isInstance = false;
                    }

                    if (isInstance) {
                        EmojiSearchKeyword other = (EmojiSearchKeyword) x$1;
                        String thisWord = this.word();
                        String otherWord = other.word();
                        if (thisWord == null) {
                            if (otherWord != null) {
                                break mismatch;
                            }
                        } else if (!thisWord.equals(otherWord)) {
                            break mismatch;
                        }

                        if (this.frequency() == other.frequency() && other.canEqual(this)) {
                            result = true;
                            break done;
                        }
                    }
                }

                result = false;
                break done;
            }

            result = true;
        }

        return result;
    }

    public int frequency() {
        return this.frequency;
    }

    public int hashCode() {
        // Mixes the word's hash and the raw frequency into a fixed seed and finishes with the
        // arity 2. This covers exactly the fields equals checks, so equal keywords hash alike.
        return Statics.finalizeHash(Statics.mix(Statics.mix(-889275714, Statics.anyHash(this.word())), this.frequency()), 2);
    }

    public int productArity() {
        return 2;
    }

    public Object productElement(int x$1) {
        Object element;
        switch (x$1) {
            case 0:
                element = this.word();
                break;
            case 1:
                element = BoxesRunTime.boxToInteger(this.frequency());
                break;
            default:
                // Only index 0 (word) and 1 (boxed frequency) exist; any other index throws, with
                // the index as the message.
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(x$1).toString());
        }

        return element;
    }

    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    public String productPrefix() {
        return "EmojiSearchKeyword";
    }

    public String toString() {
        // Renders as EmojiSearchKeyword(word,frequency), for example EmojiSearchKeyword(smile,12).
        return ScalaRunTime$.MODULE$._toString(this);
    }

    public String word() {
        return this.word;
    }


}
