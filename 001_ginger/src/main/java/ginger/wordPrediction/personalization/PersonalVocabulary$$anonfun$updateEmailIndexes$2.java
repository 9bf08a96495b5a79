/*
 * Extracts the integer index from an (entry, index) pair and boxes it for the generic apply;
 * unlike the email predicate, it keeps no reference to the enclosing vocabulary.
 */
package ginger.wordPrediction.personalization;

import scala.MatchError;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class PersonalVocabulary$$anonfun$updateEmailIndexes$2
  extends AbstractFunction1
  implements Serializable
{
  public PersonalVocabulary$$anonfun$updateEmailIndexes$2(PersonalVocabulary $outer)
  {
  }

  public final int apply(Tuple2 entryWithIndex)
  {
    if (entryWithIndex == null)
      throw new MatchError(entryWithIndex);
    // Reads the second element as a primitive int, so the pair (entry, 3) yields 3.
    return entryWithIndex._2$mcI$sp();
  }

  @Override
  public final Object apply(Object v1) {
    return BoxesRunTime.boxToInteger(apply((Tuple2)v1));
  }
}
