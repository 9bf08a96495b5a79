/*
 * Maps a position in the personal vocabulary to its entry. This lets getTextCompletions walk a
 * range of indices as a sequence of entries.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.personalization.PersonalVocabularyEntry;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final
class PersonalVocabularyTopCompletionsGenerator$$anonfun$getTextCompletions$1 extends AbstractFunction1 implements Serializable
{
    public final PersonalVocabularyEntry apply(int i)
    {
        // The int index is narrowed to short for the getEntry lookup.
        return this.$outer.ginger$wordPrediction$PersonalVocabularyTopCompletionsGenerator$$personalVocab.getEntry((short)i);
    }

    @Override
    public final Object apply(Object o)
    {
        // Unboxes the generic argument to an int before the lookup.
        return apply(BoxesRunTime.unboxToInt(o));
    }

    public PersonalVocabularyTopCompletionsGenerator$$anonfun$getTextCompletions$1(PersonalVocabularyTopCompletionsGenerator $outer)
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
