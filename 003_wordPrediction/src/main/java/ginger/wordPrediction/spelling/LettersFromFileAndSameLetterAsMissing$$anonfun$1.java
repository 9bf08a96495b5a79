package ginger.wordPrediction.spelling;

import scala.df;
import scala.e.g;

public final class LettersFromFileAndSameLetterAsMissing$$anonfun$1 extends g implements df{
	   public LettersFromFileAndSameLetterAsMissing$$anonfun$1(LettersFromFileAndSameLetterAsMissing $outer) {}

	   /**
	    * This copies the character and similarity unchanged, so an added character becomes a
	    * missing letter with the same score.
	    */
	   public final MissingLetter apply(AddedCharacter addedcharacter) {
	      return new MissingLetter(addedcharacter.char_(), addedcharacter.similarity());
	   }

	   @Override
	   public final Object apply(Object v1) {
	      return apply((AddedCharacter) v1);
	   }

	}
