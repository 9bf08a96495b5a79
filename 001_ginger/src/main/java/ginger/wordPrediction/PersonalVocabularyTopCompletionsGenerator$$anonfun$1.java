package ginger.wordPrediction;

import ginger.wordPrediction.personalization.PersonalVocabularyEntry;

import scala.df;
import scala.e.g;
import scala.e.u;

/**
 * Sort key for ranking: the entry's realFrequency.
 */
public final
class PersonalVocabularyTopCompletionsGenerator$$anonfun$1 extends g implements df
{
    public final int apply(PersonalVocabularyEntry x$1)
    {
        return x$1.realFrequency();
    }

    @Override
    public final Object apply(Object o)
    {
        // Boxes the int key for the untyped function interface.
        return u.a(apply((PersonalVocabularyEntry) o));
    }

    public PersonalVocabularyTopCompletionsGenerator$$anonfun$1(PersonalVocabularyTopCompletionsGenerator $outer)
    {
    }
}
