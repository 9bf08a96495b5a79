/*
 * Singleton created once by the static block; it supplies null as the default for the exception's
 * second constructor argument, the cause.
 */
package ginger.wordPrediction.interfaces;

import scala.Serializable;

public final class PersonalVocabularySerializationException$ implements Serializable {
    public static PersonalVocabularySerializationException$ MODULE$ = null;

    static {
        new PersonalVocabularySerializationException$();
    }

    private PersonalVocabularySerializationException$() {
        MODULE$ = this;
    }

    /**
     * Deserializing returns the existing instance.
     */
    private Object readResolve() {
        return MODULE$;
    }

    public Throwable $lessinit$greater$default$2() {
        return null;
    }
}
