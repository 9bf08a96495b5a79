/*
 * Describes one keyboard key as an immutable value of a character, an integer, and two doubles,
 * implementing the Scala Product and Serializable interfaces. equals and hashCode both use all
 * four fields, and productArity, productElement and productIterator expose them by index in
 * constructor order; toString builds on that order. The second set of accessors gives other names
 * for the same fields.
 */
package ginger.keyboard;

import scala.Product;
import scala.Product$class;
import scala.Serializable;
import scala.collection.Iterator;
import scala.runtime.BoxesRunTime;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;

public class KeyboardKey implements Product,Serializable {
    private final char character;
    private final int keyCode;
    private final double width;
    private final double height;

    public KeyboardKey(char character, int keyCode, double width, double height) {
        this.character = character;
        this.keyCode = keyCode;
        this.width = width;
        this.height = height;
        // Runs the Product trait's initializer that Scala requires of every implementing class.
        Product$class.$init$(this);
    }

    public char getCharacter() {
        return this.character;
    }

    public int getKeyCode() {
        return this.keyCode;
    }

    public double getWidth() {
        return this.width;
    }

    /**
     * Accepts any KeyboardKey, subclasses included, so equals stays symmetric unless a subclass
     * narrows it.
     */
    public boolean canEqual(Object that) {
        return that instanceof KeyboardKey;
    }

    public double getHeight() {
        return this.height;
    }

    /**
     * The layout file's names for the same fields: the key's letter, its row, and its horizontal
     * place, which orders the keys of one row (column).
     */
    public char letter() {
        return this.character;
    }

    public char character() {
        return this.character;
    }

    /**
     * Returns keyCode under another name.
     */
    public int row() {
        return this.keyCode;
    }

    public double x() {
        return this.width;
    }

    /**
     * x() and column() both return width.
     */
    public double column() {
        return this.width;
    }

    public boolean equals(Object that) {
        boolean result;
        if (this != that) {
            if (that instanceof KeyboardKey) {
                KeyboardKey other = (KeyboardKey) that;
                // Doubles are compared with ==, so 0.0 equals -0.0 and a NaN width or height makes
                // two distinct keys unequal.
                if (this.getCharacter() == other.getCharacter() && this.getKeyCode() == other.getKeyCode() && this.getWidth() == other.getWidth() && this.getHeight() == other.getHeight() && other.canEqual(this)) {
                    result = true;
                    return result;
                }
            }

            result = false;
        } else {
            result = true;
        }

        return result;
    }

    public int hashCode() {
        // Mixes a fixed seed with each field in constructor order, then finalizes with the field
        // count 4, so keys that are equal hash alike.
        return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(Statics.mix(-889275714, this.getCharacter()), this.getKeyCode()), Statics.doubleHash(this.getWidth())), Statics.doubleHash(this.getHeight())), 4);
    }

    public int productArity() {
        // Must match the four cases handled in productElement.
        return 4;
    }

    public Object productElement(int index) {
        Object element;
        switch (index) {
            case 0:
                element = BoxesRunTime.boxToCharacter(this.getCharacter());
                break;
            case 1:
                element = BoxesRunTime.boxToInteger(this.getKeyCode());
                break;
            case 2:
                element = BoxesRunTime.boxToDouble(this.getWidth());
                break;
            case 3:
                element = BoxesRunTime.boxToDouble(this.getHeight());
                break;
            default:
                // Any index outside 0 to 3, including negatives, is rejected with the index as the
                // message.
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        }

        return element;
    }

    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    public String productPrefix() {
        return "KeyboardKey";
    }

    public String toString() {
        // Builds the text from productPrefix and the elements, e.g. KeyboardKey(a,1,2.0,3.0).
        return ScalaRunTime$.MODULE$._toString(this);
    }

}
