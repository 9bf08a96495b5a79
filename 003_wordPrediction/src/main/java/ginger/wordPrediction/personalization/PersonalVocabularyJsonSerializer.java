/*
 * Converts a personal vocabulary between JSON text and a buffer of PersonalVocabularyEntry values,
 * checking a format version on input. fromJson treats empty text as an empty vocabulary and parses
 * the rest. It rejects versions above the supported one and arrays that contain a null entry, and
 * it wraps every failure in PersonalVocabularySerializationException. toJson packs the entries
 * with the supplied version into a SerializedPersonalVocabulary and passes it to j.a along with
 * its class.
 */
package ginger.wordPrediction.personalization;

import b.a.a.j;
import b.a.a.w;
import b.a.a.y;

import ginger.wordPrediction.interfaces.PersonalVocabularySerializationException;
import ginger.wordPrediction.interfaces.PersonalVocabularySerializationException$;

import scala.Predef$;
import scala.collection.immutable.Nil$;
import scala.collection.mutable.ArrayBuffer;
import scala.collection.mutable.ArrayBuffer$;
import scala.StringContext;
import scala.runtime.BoxesRunTime;

public class PersonalVocabularyJsonSerializer implements IPersonalVocabularyJsonSerializer{

    public ArrayBuffer fromJson(String jsonPersonalVocabularyFileContent, int latestFormatVersion) {
        try {
            // Empty content means an empty vocabulary
            if(jsonPersonalVocabularyFileContent.isEmpty()) {
                return (ArrayBuffer)ArrayBuffer$.MODULE$.apply(Nil$.MODULE$);
            }
            // If y.a returns anything other than a w, the cast throws and the catch below wraps
            // the error.
            w root = (w)(new y()).a(jsonPersonalVocabularyFileContent);
            int version = root.a("version").e();
            // Versions up to and including the supported one are accepted: with
            // latestFormatVersion 2, version 3 throws while version 1 passes.
            if(version > latestFormatVersion) {
                // This is thrown inside the try, so the catch below rewraps it under the generic
                // message with this exception as its cause.
                throw new PersonalVocabularySerializationException(new StringContext(Predef$.MODULE$.wrapRefArray((Object[])new String[]{"Personal vocabulary file version is ", ", which is higher than supported version ", ""})).s(Predef$.MODULE$.genericWrapArray((Object)new Object[]{BoxesRunTime.boxToInteger(version), BoxesRunTime.boxToInteger(latestFormatVersion)})), PersonalVocabularySerializationException$.MODULE$.$lessinit$greater$default$2());
            }
            // Only the version and entries fields are read here.
            PersonalVocabularyEntry[] entries = (PersonalVocabularyEntry[])(new j()).a(root.a("entries"), PersonalVocabularyEntry[].class);
            // A single null element rejects the whole file; null entries are not skipped.
            if(Predef$.MODULE$.refArrayOps((Object[])entries).exists(new PersonalVocabularyJsonSerializer$$anonfun$fromJson$1(this))) {
                throw new PersonalVocabularySerializationException(new StringContext(Predef$.MODULE$.wrapRefArray((Object[])new String[]{"Error, one of the entries in the file was empty"})).s(Nil$.MODULE$), PersonalVocabularySerializationException$.MODULE$.$lessinit$greater$default$2());
            }
            // Copies the array into a new mutable ArrayBuffer in file order.
            return (ArrayBuffer)Predef$.MODULE$.refArrayOps((Object[])entries).to(ArrayBuffer$.MODULE$.canBuildFrom());
        } catch (Exception e) {
            // Any failure, including a null argument reaching isEmpty, surfaces as this exception
            // with the original failure as its cause.
            throw new PersonalVocabularySerializationException("Error deserializing json personal vocabulary file", e);
        }
    }

    public String toJson(IPersonalVocabulary personalVocabulary, int latestFormatVersion) {
        // The entries are copied to an array through a ClassTag, so the element type is
        // PersonalVocabularyEntry. The version written is always latestFormatVersion, and unlike
        // in fromJson, failures here are not wrapped.
        return (new j()).a(new SerializedPersonalVocabulary(latestFormatVersion, (PersonalVocabularyEntry[])personalVocabulary.getEntries().toArray(scala.reflect.ClassTag$.MODULE$.apply(PersonalVocabularyEntry.class))), SerializedPersonalVocabulary.class);
    }
}
