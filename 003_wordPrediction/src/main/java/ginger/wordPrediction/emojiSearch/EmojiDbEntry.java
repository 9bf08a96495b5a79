/*
 * Immutable record for one emoji in the search database: the emoji text, its keyword sequence, an
 * integer frequency and a code-point string. It implements IEmojiDbEntry and gives value-based
 * equality and hashing over all four fields. It also provides the Scala Product accessors used by
 * pattern matching and toString.
 */
package ginger.wordPrediction.emojiSearch;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.collection.Seq;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;

public class EmojiDbEntry implements IEmojiDbEntry, Product, Serializable {
    private final String emoji;
    private final Seq keywords;
    private final int frequency;
    private final String codePoint;

    public EmojiDbEntry(String emoji, Seq keywords, int frequency, String codePoint) {
        this.emoji = emoji;
        this.keywords = keywords;
        this.frequency = frequency;
        this.codePoint = codePoint;
        Product$class.$init$(this);
    }

    public boolean canEqual(Object obj) {
        return obj instanceof EmojiDbEntry;
    }

    public String codePoint() {
        return this.codePoint;
    }

    public String emoji() {
        return this.emoji;
    }

    /**
     * Fields are compared in the order emoji, keywords, frequency, code point, stopping at the
     * first difference. Each string or sequence matches when both are null or equals holds. The
     * final canEqual call on the other object keeps the relation symmetric when a subclass narrows
     * it.
     */
    public boolean equals(Object x$1) {
        boolean result;
        done:
        {
            if (this != x$1) {
                boolean isInstance;
                if (x$1 instanceof EmojiDbEntry) {
                    isInstance = true;
                } else {
                    isInstance = false;
                }

                if (isInstance) {
                    mismatch:
                    {
                        EmojiDbEntry other = (EmojiDbEntry) x$1;
                        String thisEmoji = this.emoji();
                        String otherEmoji = other.emoji();
                        if (thisEmoji == null) {
                            if (otherEmoji != null) {
                                break mismatch;
                            }
                        } else if (!thisEmoji.equals(otherEmoji)) {
                            break mismatch;
                        }

                        Seq thisKeywords = this.keywords();
                        Seq otherKeywords = other.keywords();
                        if (thisKeywords == null) {
                            if (otherKeywords != null) {
                                break mismatch;
                            }
                        } else if (!thisKeywords.equals(otherKeywords)) {
                            break mismatch;
                        }

                        // Frequency is compared as a primitive int; any difference skips straight
                        // to the false result without looking at the code point.
                        if (this.frequency() == other.frequency()) {
                            codePointMismatch:
                            {
                                String thisCodePoint = this.codePoint();
                                String otherCodePoint = other.codePoint();
                                if (thisCodePoint == null) {
                                    if (otherCodePoint != null) {
                                        break codePointMismatch;
                                    }
                                } else if (!thisCodePoint.equals(otherCodePoint)) {
                                    break codePointMismatch;
                                }

                                if (other.canEqual(this)) {
                                    result = true;
                                    break done;
                                }
                            }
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
        // Mixes the hashes of emoji, keywords, the raw frequency and code point into a fixed seed
        // in field order, then finishes with the arity 4. Since every mixed field is also compared
        // in equals, equal entries hash alike.
        return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(Statics.mix(-889275714, Statics.anyHash(this.emoji())), Statics.anyHash(this.keywords())), this.frequency()), Statics.anyHash(this.codePoint())), 4);
    }

    /**
     * Returns the stored sequence itself, not a copy.
     */
    public Seq keywords() {
        return this.keywords;
    }

    public int productArity() {
        return 4;
    }

    public Object productElement(int x$1) {
        Object element;
        switch (x$1) {
            case 0:
                element = this.emoji();
                break;
            case 1:
                element = this.keywords();
                break;
            case 2:
                element = BoxesRunTime.boxToInteger(this.frequency());
                break;
            case 3:
                element = this.codePoint();
                break;
            default:
                // Indices 0 to 3 map to emoji, keywords, boxed frequency and code point; any other
                // index throws, with the index as the message.
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(x$1).toString());
        }

        return element;
    }

    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    public String productPrefix() {
        return "EmojiDbEntry";
    }

    public String toString() {
        // Produces EmojiDbEntry(...) from productPrefix and the four elements in order.
        return ScalaRunTime$.MODULE$._toString(this);
    }


}
