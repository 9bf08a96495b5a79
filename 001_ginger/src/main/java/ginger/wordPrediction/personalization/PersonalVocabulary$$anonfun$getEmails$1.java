/*
 * Function object that maps an integer index to the entry returned by the enclosing
 * PersonalVocabulary's getEntry. The boxed apply unboxes its argument and delegates to the int
 * version.
 */
package ginger.wordPrediction.personalization;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class PersonalVocabulary$$anonfun$getEmails$1
  extends AbstractFunction1
  implements Serializable
{
  private final PersonalVocabulary $outer;

  public PersonalVocabulary$$anonfun$getEmails$1(PersonalVocabulary $outer)
  {
    // A null enclosing vocabulary is rejected at construction, because throwing null raises a
    // NullPointerException.
    if ($outer == null) {
      throw null;
    }this.$outer = $outer;
  }

  public final PersonalVocabularyEntry apply(int i) {
    return this.$outer.getEntry(i);
  }

  @Override
  public final Object apply(Object v1) {
    return apply(BoxesRunTime.unboxToInt(v1));
  }
}
