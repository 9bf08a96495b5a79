package ginger.wordPrediction.personalization;

import scala.collection.d.f;

public interface IPersonalVocabularyJsonSerializer {
    /**
     * The int argument is a timestamp that implementations may ignore.
     */
    f fromJson(String json, int lastTimeUpdatedContactList);
}
