/*
 * Filter for email completions. It keeps an entry only if its word starts with the typed text and
 * the shared personal vocabulary reports the entry as effective and not expired.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.personalization.PersonalVocabularyEntry;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final
class PersonalVocabularyTopCompletionsGenerator$$anonfun$getEmailCompletions$1 extends AbstractFunction1 implements Serializable
{
    @Override
    public final Object apply(Object o)
    {
        return BoxesRunTime.boxToBoolean(apply((PersonalVocabularyEntry) o));
    }

    public final boolean apply(PersonalVocabularyEntry entry)
    {
        // The checks run left to right and stop at the first false, so the vocabulary is consulted
        // only for prefix matches. An empty wordToComplete$2 matches every word through
        // startsWith.
        return entry.word().startsWith(this.wordToComplete$2) && (this.$outer.ginger$wordPrediction$PersonalVocabularyTopCompletionsGenerator$$personalVocab.isEffectiveEntry(entry) && !this.$outer.ginger$wordPrediction$PersonalVocabularyTopCompletionsGenerator$$personalVocab.isExpired(entry));
    }

    public PersonalVocabularyTopCompletionsGenerator$$anonfun$getEmailCompletions$1(PersonalVocabularyTopCompletionsGenerator $outer, String wordToComplete$2)
    {
        // A null outer generator makes construction throw NullPointerException, because the filter
        // reads the vocabulary through $outer.
        if ($outer == null)
        {
            throw null;
        } else
        {
            this.$outer = $outer;
            this.wordToComplete$2 = wordToComplete$2;
            return;
        }
    }

    private final PersonalVocabularyTopCompletionsGenerator $outer;
    private final String wordToComplete$2;
}
