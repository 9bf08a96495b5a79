package ginger.wordPrediction;

import ginger.wordPrediction.personalization.PersonalVocabularyEntry;
import ginger.wordPrediction.storage.byteBuffers.WordWithFrequency;

import scala.df;
import scala.e.g;

/**
 * Copies word and realFrequency into a WordWithFrequency for the caller.
 */
public final
class PersonalVocabularyTopCompletionsGenerator$$anonfun$generate$1 extends g implements df
{
    public final WordWithFrequency apply(PersonalVocabularyEntry entry)
    {
        // realFrequency is carried over, so the caller's frequency matches the ranking key.
        return new WordWithFrequency(entry.word(), entry.realFrequency());
    }

    @Override
    public final Object apply(Object o)
    {
        return apply((PersonalVocabularyEntry) o);
    }

    public PersonalVocabularyTopCompletionsGenerator$$anonfun$generate$1(PersonalVocabularyTopCompletionsGenerator $outer)
    {
    }
}
