/*
 * Filter applied after the prefix scan in getTextCompletions. It keeps an entry only when the
 * shared personal vocabulary says it is not expired and is effective.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.personalization.PersonalVocabularyEntry;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final
class PersonalVocabularyTopCompletionsGenerator$$anonfun$getTextCompletions$3 extends AbstractFunction1 implements Serializable
{
    @Override
    public final Object apply(Object o)
    {
        return BoxesRunTime.boxToBoolean(apply((PersonalVocabularyEntry) o));
    }

    public final boolean apply(PersonalVocabularyEntry entry)
    {
        // Expiry is checked first, so isEffectiveEntry runs only for entries that are not expired.
        // Unlike the takeWhile step, rejecting an entry here drops only that entry and does not
        // end the scan.
        return !this.$outer.ginger$wordPrediction$PersonalVocabularyTopCompletionsGenerator$$personalVocab.isExpired(entry) && this.$outer.ginger$wordPrediction$PersonalVocabularyTopCompletionsGenerator$$personalVocab.isEffectiveEntry(entry);
    }

    public PersonalVocabularyTopCompletionsGenerator$$anonfun$getTextCompletions$3(PersonalVocabularyTopCompletionsGenerator $outer)
    {
        // A null outer generator makes construction throw NullPointerException, because the
        // vocabulary is read through $outer.
        if ($outer == null)
        {
            throw null;
        } else
        {
            this.$outer = $outer;
            return;
        }
    }

    private final PersonalVocabularyTopCompletionsGenerator $outer;
}
