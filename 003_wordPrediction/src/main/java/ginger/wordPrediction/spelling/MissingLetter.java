package ginger.wordPrediction.spelling;

import scala.cm;
import scala.co;
import scala.collection.cp;
import scala.df;
import scala.e.ae;
import scala.e.ag;
import scala.e.u;

/**
 * A case-class-style value. Equality and hash use both the letter and the similarity.
 */
public class MissingLetter implements cm, df{

	private final char letter;
	private final double similarity;

	public MissingLetter(char letter, double similarity) {
		super();
		this.letter = letter;
		this.similarity = similarity;
		co.c(this);
	}
	
	@Override
	public boolean canEqual(Object that) {
		return that instanceof MissingLetter;
	}
	@Override
	public boolean equals(Object that) {
		boolean result = this == that;
		if (!result) {
	         if (result = that instanceof MissingLetter) {
	            MissingLetter other = (MissingLetter)that;
	            // The similarity is compared with ==, so two NaN similarities are never equal, and
	            // 0.0 equals -0.0.
	            result = letter() == other.letter() && similarity() == other.similarity() && other.canEqual(this);
	         }

	      }
	      return result;
	}

	@Override
	public int hashCode() {
		// The hash mixes letter and similarity from a fixed seed. The last argument, 2, matches
		// the field count.
		return ag.c(ag.a(ag.a(-889275714, this.letter()), ag.a(this.similarity())), 2);
	}

	public char letter() { return letter; }

	public double similarity() { return similarity; }
	
	
	@Override
    public int productArity() {
       return 2;
    }

    /**
     * Index 0 is the letter and index 1 is the similarity. Any other index throws.
     */
    public Object productElement(int x$1) {
       switch(x$1) {
       case 0:
          return u.a(this.letter());
       case 1:
          return u.a(this.similarity());
       default:
          throw new IndexOutOfBoundsException(u.a(x$1).toString());
       }
    }

    public cp productIterator() {
       return ae.a.c(this);
    }

    public String productPrefix() {
       return ("MissingLetter");
    }

    public String toString() {
       return ae.a.a(this);
    }
}
