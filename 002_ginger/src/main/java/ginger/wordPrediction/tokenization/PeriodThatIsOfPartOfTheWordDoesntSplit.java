/*
 * Keeps a period inside its word when the candidate built from the word and '.' is known to the
 * vocabulary, either as given or after TextUtils2.capitalizeLowercase.
 */
package ginger.wordPrediction.tokenization;

import ginger.support.TextUtils2;
import ginger.wordPrediction.spelling.IVocabulary;

import scala.collection.d.fe;
import scala.runtime.BoxesRunTime;

public class PeriodThatIsOfPartOfTheWordDoesntSplit implements INonSplittingPunctuationDecider {
    private final IVocabulary vocabulary;

    public PeriodThatIsOfPartOfTheWordDoesntSplit( IVocabulary vocabulary ) {
        this.vocabulary = vocabulary;
    }

    @Override
    public boolean isNonSplittingPunctuation( char c, String word, String text, int indexInText ) {
        if ( c != '.' ) return false;

        // With no space at or after the period, the period sits in the last, possibly unfinished
        // word, so a prefix match is enough, as with "Mr." at the end of the text. When
        // LastSentenceExtractor calls this, a space always follows the period, so an exact match
        // is needed.
        boolean isPossibleAbbreviation = text.indexOf( 32, indexInText ) == -1;
        String possibleAbbreviation = new fe().d( word ).d( BoxesRunTime.boxToCharacter( '.' ) ).toString();
        return isPossibleAbbreviation ?
                ( vocabulary.isInVocabularyAsPrefix( possibleAbbreviation )
                || vocabulary.isInVocabularyAsPrefix( TextUtils2.instance.capitalizeLowercase( possibleAbbreviation ) ) )
                : ( vocabulary.isInVocabulary( possibleAbbreviation )
                || vocabulary.isInVocabulary( TextUtils2.instance.capitalizeLowercase( possibleAbbreviation ) ) );
    }
}
