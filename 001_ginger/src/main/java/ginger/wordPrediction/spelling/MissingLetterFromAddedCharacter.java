package ginger.wordPrediction.spelling;

import scala.df;
import scala.e.g;

/**
 * Maps one added character to a missing letter with the same character and similarity.
 */
public final class MissingLetterFromAddedCharacter extends g
    implements df {

    public MissingLetterFromAddedCharacter(LettersFromFileAndSameLetterAsMissing owner) { }

    public final MissingLetter apply(AddedCharacter addedCharacter) {
        return new MissingLetter(addedCharacter.char_(), addedCharacter.similarity());
    }

    @Override
    public final Object apply(Object addedCharacter) {
        return apply((AddedCharacter) addedCharacter);
    }
}
