package ginger.wordPrediction.interfaces;

/**
 * Thrown when we run into an error while serializing the user's personal vocabulary.
 */
public class PersonalVocabularySerializationException extends RuntimeException {
    /**
     * Default cause used when none is given; it is null.
     */
    public static Throwable $lessinit$greater$default$2() {
        return PersonalVocabularySerializationException$.MODULE$.$lessinit$greater$default$2();
    }

    public PersonalVocabularySerializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
