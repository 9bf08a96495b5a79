package ginger.wordPrediction.personalization;

import scala.bt;
import scala.dd;
import scala.dk;
import scala.e.g;
import scala.e.u;

public final class PersonalVocabulary$$anonfun$updateEmailIndexes$1
  extends g
  implements dd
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
    return u.a(apply((dk)v1));
  }

  /**
   * Tells whether the entry in a pair of entry and position holds an email address; a null pair
   * throws a match error.
   */
  public final boolean apply(dk entryWithIndex)
  {
    if (entryWithIndex == null)
      throw new bt(entryWithIndex);
    PersonalVocabularyEntry entry = (PersonalVocabularyEntry)entryWithIndex.a();

    return this.$outer.ginger$wordPrediction$personalization$PersonalVocabulary$$isEmail(entry.word());
  }
}
