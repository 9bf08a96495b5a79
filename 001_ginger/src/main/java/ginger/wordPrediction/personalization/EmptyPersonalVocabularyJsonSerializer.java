package ginger.wordPrediction.personalization;

import scala.collection.c.bs;
import scala.collection.d.f;
import scala.collection.d.g;

/**
 * Serializer that ignores its input and always returns a fresh empty buffer.
 */
public class EmptyPersonalVocabularyJsonSerializer implements IPersonalVocabularyJsonSerializer {
    @Override
    public f fromJson(String str, int ignored) {
        return (f) g.a.a(bs.a);
    }
}
