/*
 * Function that turns an AddedCharacter into a MissingLetter carrying the same character and
 * similarity. The Object overload casts its argument and is the form that Scala's map calls.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class MissingLetterFromAddedCharacter extends AbstractFunction1
    implements Serializable {

    public MissingLetterFromAddedCharacter(LettersFromFileAndSameLetterAsMissing owner) { }

    public final MissingLetter apply(AddedCharacter addedCharacter) {
        return new MissingLetter(addedCharacter.char_(), addedCharacter.similarity());
    }

    @Override
    public final Object apply(Object addedCharacter) {
        return apply((AddedCharacter) addedCharacter);
    }
}
