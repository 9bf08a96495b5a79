/*
 * Key function for ranking personal-vocabulary entries. It returns an entry's realFrequency, which
 * PersonalVocabularyTopCompletionsGenerator.generate passes to topNBy with Int ordering.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.personalization.PersonalVocabularyEntry;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final
class PersonalVocabularyTopCompletionsGenerator$$anonfun$1 extends AbstractFunction1 implements Serializable
{
    public final int apply(PersonalVocabularyEntry entry)
    {
        return entry.realFrequency();
    }

    @Override
    public final Object apply(Object o)
    {
        // Boxes the int result for the generic Function1 interface.
        return BoxesRunTime.boxToInteger(apply((PersonalVocabularyEntry) o));
    }

    public PersonalVocabularyTopCompletionsGenerator$$anonfun$1(PersonalVocabularyTopCompletionsGenerator $outer)
    {
    }
}
