/*
 * Scala function that turns a CharSequence into a String; the Object overload casts, so other
 * argument types throw ClassCastException.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class CharSequenceToString extends AbstractFunction1 implements Serializable {
   @Override
   public final Object apply (Object value)
   {
      return apply((CharSequence) value);
   }

   public final String apply (CharSequence sequence)
   {
      return sequence.toString();
   }
}
