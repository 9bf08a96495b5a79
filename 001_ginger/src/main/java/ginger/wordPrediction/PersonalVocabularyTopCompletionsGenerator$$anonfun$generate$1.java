/*
 * Turns a ranked personal-vocabulary entry into a WordWithFrequency holding its word and
 * realFrequency. This is applied after topNBy in
 * PersonalVocabularyTopCompletionsGenerator.generate.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.personalization.PersonalVocabularyEntry;
import ginger.wordPrediction.storage.byteBuffers.WordWithFrequency;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final
class PersonalVocabularyTopCompletionsGenerator$$anonfun$generate$1 extends AbstractFunction1 implements Serializable
{
    public final WordWithFrequency apply(PersonalVocabularyEntry entry)
    {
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
