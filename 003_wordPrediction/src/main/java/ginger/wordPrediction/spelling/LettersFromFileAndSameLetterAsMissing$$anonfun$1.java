/*
 * Converts an AddedCharacter into a MissingLetter with the same character and the same similarity,
 * so each added character yields a missing letter with identical values.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class LettersFromFileAndSameLetterAsMissing$$anonfun$1 extends AbstractFunction1 implements Serializable{
	   public LettersFromFileAndSameLetterAsMissing$$anonfun$1(LettersFromFileAndSameLetterAsMissing $outer) {}

	   public final MissingLetter apply(AddedCharacter addedcharacter) {
	      return new MissingLetter(addedcharacter.char_(), addedcharacter.similarity());
	   }

	   @Override
	   public final Object apply(Object v1) {
	      return apply((AddedCharacter) v1);
	   }

	}
