/*
 * Splits one line of the commonly confused word list on commas; String.split drops trailing empty
 * parts, so "their," yields just one part.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class CommonlyConfused$$anonfun$1 extends AbstractFunction1 implements Serializable{
   public CommonlyConfused$$anonfun$1(CommonlyConfused outer) {
   }

   @Override
   public final Object apply(Object v1) {
      return apply((String) v1);
   }

   public final String[] apply(String line) {
      return line.split(",");
   }
}
