package ginger.wordPrediction.spelling;

import scala.df;
import scala.e.g;

public final class CommonlyConfused$$anonfun$1 extends g implements df{
   public CommonlyConfused$$anonfun$1(CommonlyConfused outer) {
   }

   @Override
   public final Object apply(Object v1) {
      return apply((String) v1);
   }

   /**
    * A line with no comma gives one part, and a line with two commas gives three. The next step
    * rejects both.
    */
   public final String[] apply(String line) {
      return line.split(",");
   }
}
