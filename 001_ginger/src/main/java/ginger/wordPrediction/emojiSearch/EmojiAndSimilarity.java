/*
 * Immutable pair of an emoji entry and a double similarity score, with value semantics. Equality,
 * hash code and string form all come from both fields, and the Product methods expose them by
 * position: 0 is the emoji, 1 is the similarity.
 */
package ginger.wordPrediction.emojiSearch;

import scala.Product;
import scala.Product$class;
import scala.Serializable;
import scala.collection.Iterator;
import scala.runtime.BoxesRunTime;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;

public class EmojiAndSimilarity implements Product, Serializable {
    private final IEmojiDbEntry emoji;
    private final double similarity;

    public EmojiAndSimilarity(IEmojiDbEntry emoji, double similarity) {
        this.emoji = emoji;
        this.similarity = similarity;
        Product$class.$init$(this);
    }

    public boolean canEqual(Object other) {
        return other instanceof EmojiAndSimilarity;
    }

    public IEmojiDbEntry emoji() {
        return this.emoji;
    }

    public boolean equals(Object o) {
        // The same reference returns true at once. Otherwise o must be an EmojiAndSimilarity with
        // an equal emoji (null matches only null) and an identical similarity, and o's canEqual
        // must accept this.
        if (this != o) {
            if (o instanceof EmojiAndSimilarity) {
                EmojiAndSimilarity emojiAndSimilarity = (EmojiAndSimilarity) o;
                IEmojiDbEntry emoji = emoji();
                IEmojiDbEntry otherEmoji = emojiAndSimilarity.emoji();
                if (emoji == null ? otherEmoji == null : emoji.equals(otherEmoji)) {
                    // Because the similarities are compared with double ==, a pair holding NaN
                    // never equals a separate copy of itself.
                    if (similarity() == emojiAndSimilarity.similarity() && emojiAndSimilarity.canEqual(this)) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Mixes the emoji's hash and then the similarity's hash into a fixed seed, and finalizes
        // with the field count 2, so pairs that are equal hash alike.
        return Statics.finalizeHash(Statics.mix(Statics.mix(-889275714, Statics.anyHash(emoji())), Statics.doubleHash(similarity())), 2);
    }

    public int productArity() {
        return 2;
    }

    public Object productElement(int index) {
        switch (index) {
            case 0:
                return emoji();
            case 1:
                return BoxesRunTime.boxToDouble(similarity());
            default:
                // Any index other than 0 or 1 throws, with the index as the message.
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        }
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
        return ScalaRunTime$.MODULE$._toString(this);
    }
}
