/*
 * Holds a list of emojis and compares by value. The list is the single product element, and the
 * Scala runtime computes toString and hashCode from that element, so both agree with equals.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.interfaces.IEmojiSearchResult;

import java.util.List;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.BoxesRunTime;

public class EmojiSearchResult implements IEmojiSearchResult, Product, Serializable {
    /**
     * Stored as given and returned by emojis(); it may be null, and equals treats null as an
     * ordinary value.
     */
    private final List emojis;

    public EmojiSearchResult(List emojis) {
        this.emojis = emojis;
        Product$class.$init$(this);
    }

    @Override
    public List emojis() {
        return emojis;
    }

    @Override
    public int productArity() {
        return 1;
    }

    /**
     * Only index 0 is valid; for example, productElement(1) throws IndexOutOfBoundsException with
     * the message "1".
     */
    @Override
    public Object productElement(int n) {
        if (n == 0)
            return emojis();
        throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(n).toString());
    }

    @Override
    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    @Override
    public String productPrefix() {
        return "EmojiSearchResult";
    }

    @Override
    public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
    }

    @Override
    public int hashCode() {
        return ScalaRunTime$.MODULE$._hashCode(this);
    }

    /**
     * Returns true for the same instance, or for an EmojiSearchResult whose list is equal (two
     * null lists count as equal) and whose canEqual accepts this object.
     */
    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof EmojiSearchResult) {
                EmojiSearchResult emojiSearchResult = (EmojiSearchResult) other;
                List emojis = emojis();
                List otherEmojis = emojiSearchResult.emojis();
                if (emojis == null ? otherEmojis == null : emojis.equals(otherEmojis))
                    if (emojiSearchResult.canEqual(this))
                        return true;
                return false;
            } else
                return false;
        } else
            return true;
    }

    @Override
    public boolean canEqual(Object other) {
        return other instanceof EmojiSearchResult;
    }
}
