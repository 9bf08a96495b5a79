package ginger.wordPrediction.swipe;

public interface IFirstLastLetterAlternativesFinder {
  /**
   * Gives alternatives for the first letter, using its in-letter touch point.
   */
  LetterAlternatives getFirstLetterAlternatives(char paramChar, InLetterCoordinate paramInLetterCoordinate, String paramString);

  /**
   * Same as above, for the last letter.
   */
  LetterAlternatives getLastLetterAlternatives(char paramChar, InLetterCoordinate paramInLetterCoordinate, String paramString);
}
