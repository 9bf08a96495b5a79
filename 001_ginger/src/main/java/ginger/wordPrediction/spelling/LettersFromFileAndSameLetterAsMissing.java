package ginger.wordPrediction.spelling;

import scala.collection.c.bz;
import scala.collection.c.ca;

/** File based: Treat missing letters as the typed letter, or as letters specified in a file. */
public class LettersFromFileAndSameLetterAsMissing implements IMissingLetters {
    private final bz missingCharactersToAdd;

    /**
     * Converts every parsed added character into a missing letter once, at construction.
     */
    public LettersFromFileAndSameLetterAsMissing(IAddedCharacters addedCharactersParser) {
        missingCharactersToAdd = (bz)
            addedCharactersParser.all().map(new MissingLetterFromAddedCharacter(this), ca.a.f());
    }

    @Override
    public bz getMissingLetters(char typedChar, char prevChar) {
        // Adds the typed letter itself, scored as an added letter; prevChar is not used.
        return (bz) missingCharactersToAdd().d(
            new MissingLetter(typedChar, Similarity$.MODULE$.AddLetter()));
    }

    public bz missingCharactersToAdd() { return missingCharactersToAdd; }
}
