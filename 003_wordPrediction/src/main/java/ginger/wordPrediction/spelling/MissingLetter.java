/*
 * Immutable value pairing a letter with a similarity, with element-wise equality and hashing and
 * Product access, so instances can be compared, hashed and printed by their two elements.
 */
package ginger.wordPrediction.spelling;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;

public class MissingLetter implements Product, Serializable{

	private final char letter;
	private final double similarity;

	public MissingLetter(char letter, double similarity) {
		super();
		this.letter = letter;
		this.similarity = similarity;
		Product$class.$init$(this);
	}
	
	@Override
	public boolean canEqual(Object that) {
		return that instanceof MissingLetter;
	}
	@Override
	public boolean equals(Object that) {
		// Equal only to another MissingLetter with the same letter and a similarity equal under
		// ==, so an instance with a NaN similarity equals only itself.
		boolean result = this == that;
		if (!result) {
	         if (result = that instanceof MissingLetter) {
	            MissingLetter other = (MissingLetter)that;
	            result = letter() == other.letter() && similarity() == other.similarity() && other.canEqual(this);
	         }

	      }
	      return result;
	}

	@Override
	public int hashCode() {
		// Mixes the letter and the double hash of the similarity into a fixed seed and finalizes
		// with the element count 2, so equal values hash alike.
		return Statics.finalizeHash(Statics.mix(Statics.mix(-889275714, this.letter()), Statics.doubleHash(this.similarity())), 2);
	}

	public char letter() { return letter; }

	public double similarity() { return similarity; }
	
	
	@Override
    public int productArity() {
       return 2;
    }

    /**
     * Index 0 gives the boxed letter and 1 the boxed similarity; any other index throws
     * IndexOutOfBoundsException with the index as its message.
     */
    public Object productElement(int x$1) {
       switch(x$1) {
       case 0:
          return BoxesRunTime.boxToCharacter(this.letter());
       case 1:
          return BoxesRunTime.boxToDouble(this.similarity());
       default:
          throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(x$1).toString());
       }
    }

    public Iterator productIterator() {
       return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    public String productPrefix() {
       return ("MissingLetter");
    }

    /**
     * Renders the prefix and elements, e.g. letter 'e' with similarity 0.8 prints
     * MissingLetter(e,0.8).
     */
    public String toString() {
       return ScalaRunTime$.MODULE$._toString(this);
    }
}
