/*
 * Predicate over (entry, index) pairs that is true when the entry's word passes the enclosing
 * PersonalVocabulary's isEmail check; the index half is ignored. The generic apply casts its
 * argument to Tuple2 and boxes the boolean result.
 */
package ginger.wordPrediction.personalization;

import scala.MatchError;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class PersonalVocabulary$$anonfun$updateEmailIndexes$1
  extends AbstractFunction1
  implements Serializable
{
  private final PersonalVocabulary $outer;

  public PersonalVocabulary$$anonfun$updateEmailIndexes$1(PersonalVocabulary $outer)
  {
    if ($outer == null) {
      throw null;
    }this.$outer = $outer;
  }

  @Override
  public final Object apply(Object v1) {
    return BoxesRunTime.boxToBoolean(apply((Tuple2)v1));
  }

  public final boolean apply(Tuple2 entryWithIndex)
  {
    // A null pair fails with a MatchError instead of reaching the field access.
    if (entryWithIndex == null)
      throw new MatchError(entryWithIndex);
    // The cast throws ClassCastException if the first element is not a PersonalVocabularyEntry.
    PersonalVocabularyEntry entry = (PersonalVocabularyEntry)entryWithIndex._1();

    return this.$outer.ginger$wordPrediction$personalization$PersonalVocabulary$$isEmail(entry.word());
  }
}
