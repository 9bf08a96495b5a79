/*
 * Immutable pair of an emoji database entry and a double similarity score. It provides value-based
 * equality and hashing, plus the Scala Product accessors (arity, indexed elements, iterator,
 * prefix) that pattern matching and toString rely on.
 */
package ginger.wordPrediction.emojiSearch;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;

public class EmojiAndSimilarity implements Product, Serializable {
    private final IEmojiDbEntry emoji;
    private final double similarity;

    public EmojiAndSimilarity(IEmojiDbEntry emoji, double similarity) {
        this.emoji = emoji;
        this.similarity = similarity;
        Product$class.$init$(this);
    }



    public boolean canEqual(Object obj) {
        return obj instanceof EmojiAndSimilarity;
    }

    public IEmojiDbEntry emoji() {
        return this.emoji;
    }

    /**
     * Equal when both refer to the same object. Otherwise the other must be an EmojiAndSimilarity
     * whose emoji is equal (null matching only null) and whose similarity is ==. It must also
     * accept this through canEqual, which keeps equality symmetric with subclasses.
     */
    public boolean equals(Object x$1) {
        boolean result;
        done:
        {
            if (this != x$1) {
                boolean isInstance;
                mismatch:
                {
                    if (x$1 instanceof EmojiAndSimilarity) {
                        isInstance = true;
                    } else {
                        isInstance = false;
                    }

                    if (isInstance) {
                        EmojiAndSimilarity other = (EmojiAndSimilarity) x$1;
                        IEmojiDbEntry thisEmoji = this.emoji();
                        IEmojiDbEntry otherEmoji = other.emoji();
                        if (thisEmoji == null) {
                            if (otherEmoji != null) {
                                break mismatch;
                            }
                        } else if (!thisEmoji.equals(otherEmoji)) {
                            break mismatch;
                        }

                        // Uses primitive ==, so a NaN score makes an instance equal only to itself
                        // through the reference check above, and 0.0 equals -0.0.
                        if (this.similarity() == other.similarity() && other.canEqual(this)) {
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

    public int hashCode() {
        // Mixes the emoji's hash and the similarity's hash into a fixed seed, then finishes with
        // the arity 2.
        return Statics.finalizeHash(Statics.mix(Statics.mix(-889275714, Statics.anyHash(this.emoji())), Statics.doubleHash(this.similarity())), 2);
    }

    public int productArity() {
        return 2;
    }

    public Object productElement(int x$1) {
        Object element;
        switch (x$1) {
            case 0:
                element = this.emoji();
                break;
            case 1:
                element = BoxesRunTime.boxToDouble(this.similarity());
                break;
            default:
                // Any index other than 0 (emoji) or 1 (boxed similarity) throws, with the index as
                // the message.
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(x$1).toString());
        }

        return element;
    }

    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    public String productPrefix() {
        return "EmojiAndSimilarity";
    }

    public double similarity() {
        return this.similarity;
    }

    public String toString() {
        // Builds the text from productPrefix and the elements, for example
        // EmojiAndSimilarity(<emoji text>,0.5).
        return ScalaRunTime$.MODULE$._toString(this);
    }


}
