/*
 * Supplies the letters that may have been left out while typing: a fixed set built once from the
 * added-characters parser, plus the typed character itself.
 */
package ginger.wordPrediction.spelling;

import scala.collection.immutable.Set;
import scala.collection.immutable.Set$;

/** File based: Treat missing letters as the typed letter, or as letters specified in a file. */
public class LettersFromFileAndSameLetterAsMissing implements IMissingLetters {
    private final Set missingCharactersToAdd;

    public LettersFromFileAndSameLetterAsMissing(IAddedCharacters addedCharactersParser) {
        // Each AddedCharacter becomes a MissingLetter with the same character and similarity, and
        // entries equal in both collapse in the immutable set.
        missingCharactersToAdd = (Set)
            addedCharactersParser.all().map(new MissingLetterFromAddedCharacter(this), Set$.MODULE$.canBuildFrom());
    }

    @Override
    public Set getMissingLetters(char typedChar, char prevChar) {
        // $plus returns a new set, so the stored set stays the same between calls. The typed
        // character is scored with Similarity.AddLetter.
        return (Set) missingCharactersToAdd().$plus(
            new MissingLetter(typedChar, Similarity$.MODULE$.AddLetter()));
    }

    public Set missingCharactersToAdd() { return missingCharactersToAdd; }
}
