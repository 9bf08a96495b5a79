/*
 * Converts a personal vocabulary to and from JSON shaped as an object with a version number and an
 * entries array. fromJson checks the version against a maximum, uses Gson to map the entries to
 * PersonalVocabularyEntry objects and rejects null elements. Any exception inside its try block is
 * rethrown as PersonalVocabularySerializationException with the original as its cause. toJson
 * wraps the entries and a version in SerializedPersonalVocabulary, so its output has the two
 * fields that fromJson reads.
 */
package ginger.wordPrediction.personalization;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ginger.wordPrediction.interfaces.PersonalVocabularySerializationException;
import ginger.wordPrediction.interfaces.PersonalVocabularySerializationException$;

import scala.Predef$;
import scala.StringContext;
import scala.collection.Seq;
import scala.collection.mutable.ArrayBuffer;
import scala.collection.mutable.ArrayBuffer$;
import scala.collection.immutable.Nil$;
import scala.reflect.ClassTag$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public class PersonalVocabularyJsonSerializer implements IPersonalVocabularyJsonSerializer {

	@Override
	public ArrayBuffer fromJson(String serializedPersonalVocabulary, int maxVersion) {
		try
		{
			// An empty string means no saved vocabulary and yields an empty buffer. A null
			// argument fails here, and the catch below rethrows it as
			// PersonalVocabularySerializationException.
			if (serializedPersonalVocabulary.isEmpty())
				return (ArrayBuffer) ArrayBuffer$.MODULE$.apply(Nil$.MODULE$);

			JsonObject personalVocabularyJsonObject = (JsonObject) new JsonParser().parse(serializedPersonalVocabulary);
			// If the input does not parse to a JSON object, or the version field is missing or not
			// numeric, the exception is caught by the handler below.
			int version = personalVocabularyJsonObject.get("version").getAsInt();
			// For example, with maxVersion 1, a file with version 2 is rejected, while versions 1
			// and lower are read.
			if (version > maxVersion)
				throw new PersonalVocabularySerializationException(new StringContext(
						Predef$.MODULE$.wrapRefArray(new String[]{"Personal vocabulary file version is ", ", which is higher than supported version ", ""}))
								.s(Predef$.MODULE$.genericWrapArray(new Object[]{BoxesRunTime.boxToInteger(version), BoxesRunTime.boxToInteger(maxVersion)})),
						PersonalVocabularySerializationException$.MODULE$.$lessinit$greater$default$2());

			PersonalVocabularyEntry[] entries = new Gson().fromJson(personalVocabularyJsonObject.get("entries"),
					PersonalVocabularyEntry[].class);
			// Gson can leave an array element null, for example for a JSON null in the entries
			// array, so any null element fails the whole load.
			if (Predef$.MODULE$.refArrayOps(entries).exists(new AbstractFunction1<PersonalVocabularyEntry, Object>() {

				@Override
				public final Object apply(Object entry) {
					return BoxesRunTime.boxToBoolean(entry == null);
				}

			}))
				throw new PersonalVocabularySerializationException(
						new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"Error, one of the entries in the file was empty"})).s((Seq) Nil$.MODULE$),
						PersonalVocabularySerializationException$.MODULE$.$lessinit$greater$default$2());

			// Copies the array into a new mutable ArrayBuffer in the same order.
			return (ArrayBuffer) Predef$.MODULE$.refArrayOps(entries).to(ArrayBuffer$.MODULE$.canBuildFrom());
		} catch (Exception e) {
			throw new PersonalVocabularySerializationException("Error deserializing json personal vocabulary file", e);
		}
	}

	public String toJson(IPersonalVocabulary personalVocabulary, int version) {
		// The entries are copied into a typed array so that Gson writes them as
		// PersonalVocabularyEntry objects under the entries field.
		return new Gson().toJson(
				new SerializedPersonalVocabulary(version, (PersonalVocabularyEntry[]) personalVocabulary.getEntries()
						.toArray(scala.reflect.ClassTag$.MODULE$.apply(PersonalVocabularyEntry.class))),
				SerializedPersonalVocabulary.class);
	}
}
