package ginger.wordPrediction.personalization;

import b.a.a.j;
import b.a.a.w;
import b.a.a.y;

import ginger.wordPrediction.interfaces.PersonalVocabularySerializationException;
import ginger.wordPrediction.interfaces.PersonalVocabularySerializationException$;

import scala.cc;
import scala.collection.c.bs;
import scala.collection.d.f;
import scala.collection.d.g;
import scala.di;
import scala.e.u;

public class PersonalVocabularyJsonSerializer implements IPersonalVocabularyJsonSerializer{

    public f fromJson(String jsonPersonalVocabularyFileContent, int latestFormatVersion) {
        try {
            // Empty content means an empty vocabulary
            if(jsonPersonalVocabularyFileContent.isEmpty()) {
                return (f)g.a.a(bs.a);
            }
            w root = (w)(new y()).a(jsonPersonalVocabularyFileContent);
            int version = root.a("version").e();
            // Files written by a newer format version are rejected; older or equal versions are
            // read as is.
            if(version > latestFormatVersion) {
                throw new PersonalVocabularySerializationException(new di(cc.a.a((Object[])new String[]{"Personal vocabulary file version is ", ", which is higher than supported version ", ""})).b(cc.a.a((Object)new Object[]{u.a(version), u.a(latestFormatVersion)})), PersonalVocabularySerializationException$.MODULE$.$lessinit$greater$default$2());
            }
            PersonalVocabularyEntry[] entries = (PersonalVocabularyEntry[])(new j()).a(root.a("entries"), PersonalVocabularyEntry[].class);
            // Any null element in the entries array rejects the whole file.
            if(cc.a.b((Object[])entries).exists(new PersonalVocabularyJsonSerializer$$anonfun$fromJson$1(this))) {
                throw new PersonalVocabularySerializationException(new di(cc.a.a((Object[])new String[]{"Error, one of the entries in the file was empty"})).b(bs.a), PersonalVocabularySerializationException$.MODULE$.$lessinit$greater$default$2());
            }
            return (f)cc.a.b((Object[])entries).to(g.a.d());
        } catch (Exception e) {
            throw new PersonalVocabularySerializationException("Error deserializing json personal vocabulary file", e);
        }
    }

    public String toJson(IPersonalVocabulary personalVocabulary, int latestFormatVersion) {
        // Always stamps the latest format version, so a file read at an older version is rewritten
        // as current.
        return (new j()).a(new SerializedPersonalVocabulary(latestFormatVersion, (PersonalVocabularyEntry[])personalVocabulary.getEntries().toArray(scala.d.g.a.a(PersonalVocabularyEntry.class))), SerializedPersonalVocabulary.class);
    }
}
