/*
 * Parses a JSON string, given an integer argument, into an ArrayBuffer.
 */
package ginger.wordPrediction.personalization;

import scala.collection.mutable.ArrayBuffer;

public interface IPersonalVocabularyJsonSerializer {
    ArrayBuffer fromJson(String json, int lastTimeUpdatedContactList);
}
