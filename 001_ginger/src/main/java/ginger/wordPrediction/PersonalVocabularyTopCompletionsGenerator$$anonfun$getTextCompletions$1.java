package ginger.wordPrediction;

import ginger.wordPrediction.personalization.PersonalVocabularyEntry;

import scala.df;
import scala.e.g;
import scala.e.u;

/**
 * Maps a scan index to its vocabulary entry.
 */
public final
class PersonalVocabularyTopCompletionsGenerator$$anonfun$getTextCompletions$1 extends g implements df
{
    public final PersonalVocabularyEntry apply(int i)
    {
        // The index is narrowed to short, so indices above 32767 wrap to negative values.
        return this.$outer.ginger$wordPrediction$PersonalVocabularyTopCompletionsGenerator$$personalVocab.getEntry((short)i);
    }

    @Override
    public final Object apply(Object o)
    {
        return apply(u.e(o));
    }

    public PersonalVocabularyTopCompletionsGenerator$$anonfun$getTextCompletions$1(PersonalVocabularyTopCompletionsGenerator $outer)
    {
        // A null outer instance is rejected because entries are read through it.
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
