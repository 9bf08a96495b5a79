package ginger.wordPrediction;

import ginger.wordPrediction.personalization.PersonalVocabularyEntry;

import scala.df;
import scala.e.g;
import scala.e.u;

/**
 * Prefix filter for the text scan. It runs before the expiry check.
 */
public final
class PersonalVocabularyTopCompletionsGenerator$$anonfun$getTextCompletions$2 extends g implements df
{
    @Override
    public final Object apply(Object o)
    {
        return u.a(apply((PersonalVocabularyEntry) o));
    }

    public final boolean apply(PersonalVocabularyEntry entry)
    {
        // Case-sensitive prefix match; an empty prefix matches every entry.
        return entry.word().startsWith(this.wordToComplete$1);
    }

    public PersonalVocabularyTopCompletionsGenerator$$anonfun$getTextCompletions$2(PersonalVocabularyTopCompletionsGenerator $outer, String wordToComplete$1)
    {
        this.wordToComplete$1 = wordToComplete$1;
    }

    private final String wordToComplete$1;
}
