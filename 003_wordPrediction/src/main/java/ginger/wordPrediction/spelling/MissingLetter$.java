/*
 * Companion singleton for MissingLetter: the static initializer runs the private constructor,
 * which stores the single instance in MODULE$, and apply builds a MissingLetter from a letter and
 * a similarity.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction2;
import scala.runtime.BoxesRunTime;

public final class MissingLetter$ extends AbstractFunction2 implements Serializable {
	public static MissingLetter$ MODULE$ = null;

	static {
		new MissingLetter$();
	}

	
	private MissingLetter$() {
	      MODULE$ = this;
	   }

	public MissingLetter apply(char letter, double similarity) {
	      return new MissingLetter(letter, similarity);
	   }

	@Override
	public Object apply(Object v1, Object v2) {
	      // Generic two-argument entry point: unboxes the character and the double before
	      // delegating.
	      return apply(BoxesRunTime.unboxToChar(v1), BoxesRunTime.unboxToDouble(v2));
	   }
	
	
    @Override
    public final String toString() {
      return ("MissingLetter");
    }
}
