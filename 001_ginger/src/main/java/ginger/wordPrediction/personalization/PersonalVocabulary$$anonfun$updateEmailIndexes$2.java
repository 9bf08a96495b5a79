package ginger.wordPrediction.personalization;

import scala.bt;
import scala.dd;
import scala.dk;
import scala.e.g;
import scala.e.u;

public final class PersonalVocabulary$$anonfun$updateEmailIndexes$2
  extends g
  implements dd
{
  public PersonalVocabulary$$anonfun$updateEmailIndexes$2(PersonalVocabulary $outer)
  {
  }

  /**
   * Takes the position out of a pair of entry and position so only the index is kept.
   */
  public final int apply(dk entryWithIndex)
  {
    if (entryWithIndex == null)
      throw new bt(entryWithIndex);
    return entryWithIndex.j();
  }

  @Override
  public final Object apply(Object v1) {
    return u.a(apply((dk)v1));
  }
}
