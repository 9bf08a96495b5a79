/*
 * Prefix test used as the takeWhile condition in getTextCompletions. The index scan stops at the
 * first entry whose word does not start with the typed text.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.personalization.PersonalVocabularyEntry;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final
class PersonalVocabularyTopCompletionsGenerator$$anonfun$getTextCompletions$2 extends AbstractFunction1 implements Serializable
{
    @Override
    public final Object apply(Object o)
    {
        return BoxesRunTime.boxToBoolean(apply((PersonalVocabularyEntry) o));
    }

    public final boolean apply(PersonalVocabularyEntry entry)
    {
        // Example: for typed "ca", entries "car", "cat", "dog" yield the first two, and the scan
        // stops at "dog" even if later entries match again.
        return entry.word().startsWith(this.wordToComplete$1);
    }

    public PersonalVocabularyTopCompletionsGenerator$$anonfun$getTextCompletions$2(PersonalVocabularyTopCompletionsGenerator $outer, String wordToComplete$1)
    {
        this.wordToComplete$1 = wordToComplete$1;
    }

    private final String wordToComplete$1;
}
