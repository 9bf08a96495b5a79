package ginger.wordPrediction.storage.byteBuffers;

import scala.df;
import scala.e.g;

/**
 * Function object that turns any CharSequence into a String.
 */
public final class CharSequenceToString extends g implements df {
   @Override
   public final Object apply (Object value)
   {
      return apply((CharSequence) value);
   }

   public final String apply (CharSequence sequence)
   {
      // A null sequence throws NullPointerException here.
      return sequence.toString();
   }
}
