/*
 * Serializer that ignores both arguments and returns a new empty ArrayBuffer for any input, null
 * included.
 */
package ginger.wordPrediction.personalization;

import scala.collection.immutable.Nil$;
import scala.collection.mutable.ArrayBuffer;
import scala.collection.mutable.ArrayBuffer$;

public class EmptyPersonalVocabularyJsonSerializer implements IPersonalVocabularyJsonSerializer {
    @Override
    public ArrayBuffer fromJson(String str, int ignored) {
        return (ArrayBuffer) ArrayBuffer$.MODULE$.apply(Nil$.MODULE$);
    }
}
