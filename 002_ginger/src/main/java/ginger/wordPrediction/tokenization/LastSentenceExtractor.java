/*
 * Returns the text after the last sentence break in a string, looking only past its last newline.
 * A break is an end-of-sentence character followed by a space and lying outside every email or URL
 * range from the finder. When the decider keeps a period inside its word, as in an abbreviation,
 * that period is skipped and the backward search continues before that word.
 */
package ginger.wordPrediction.tokenization;

import ginger.support.TextUtils2;

import scala.Predef$;
import scala.collection.IndexedSeq;
import scala.collection.c.fi;
import scala.runtime.IntRef;

public class LastSentenceExtractor implements ILastSentenceExtractor {
    private final INonSplittingPunctuationDecider nonSplittingPunctuationDecider;
    private final IEmailUrlFinder emailUrlFinder;

    public LastSentenceExtractor( INonSplittingPunctuationDecider nonSplittingPunctuationDecider, IEmailUrlFinder emailUrlFinder ) {
        this.nonSplittingPunctuationDecider = nonSplittingPunctuationDecider;
        this.emailUrlFinder = emailUrlFinder;
    }

    private int getLastIndexOfEosPunctuationWithSpaceAfter( final String s, int sectionEnd, IndexedSeq noSplitRanges ) {
        // Scans backward from sectionEnd - 1. The index lives in an IntRef so that EosIndexCheck
        // sees its current value. A mark at the very end of the string never counts, because no
        // space follows it.
        for ( final IntRef i = IntRef.create( sectionEnd - 1 ); i.elem >= 0; i.elem -= 1 ) {
            int nextIndex = i.elem + 1;
            if ( TextUtils2.instance.isEosPunctuation( s.charAt( i.elem ) ) &&
                    nextIndex < s.length() && s.charAt( nextIndex ) == ' ' &&
                    !noSplitRanges.exists( new EosIndexCheck( this, i ) ) )
                return i.elem;
        }

        return -1;
    }

    private int getLastIndexOfSpace( String s, int sectionEnd ) {
        for ( int i = sectionEnd - 1; i >= 0; --i )
            if ( s.charAt( i ) == ' ' ) return i;

        return -1;
    }

    /**
     * Example: in "See Dr. Bob" the period at 6 has the word "Dr". If the decider keeps it, the
     * search restarts at 3, finds nothing earlier and returns the whole string.
     */
    private String getLastSentenceRec( String s, int lastIndexOfEosPunc, IndexedSeq noSplitRanges ) {
        while ( lastIndexOfEosPunc != -1 && !s.isEmpty() ) {
            int indexOfEosPunctuationWithSpaceAfter = getLastIndexOfEosPunctuationWithSpaceAfter( s, lastIndexOfEosPunc, noSplitRanges );

            if ( indexOfEosPunctuationWithSpaceAfter == -1 ) return s;

            char punc = fi.a.a( Predef$.MODULE$.augmentString( s ), indexOfEosPunctuationWithSpaceAfter );
            if ( punc == '.' ) {
                int lastIndexOfSpace = getLastIndexOfSpace( s, indexOfEosPunctuationWithSpaceAfter );

                String currentWord = s.substring( lastIndexOfSpace + 1, indexOfEosPunctuationWithSpaceAfter );
                // An empty word means the period directly follows a space or starts the text, so
                // it always splits.
                if ( currentWord.isEmpty() ) return s.substring( indexOfEosPunctuationWithSpaceAfter + 1 );

                if ( !nonSplittingPunctuationDecider.isNonSplittingPunctuation( punc, currentWord, s, indexOfEosPunctuationWithSpaceAfter ) )
                    return s.substring( indexOfEosPunctuationWithSpaceAfter + 1 );

                // the period belongs to the word, keep searching before that word
                lastIndexOfEosPunc = indexOfEosPunctuationWithSpaceAfter - currentWord.length() - 1;
            } else return s.substring( indexOfEosPunctuationWithSpaceAfter + 1 );
        }

        return s;
    }

    @Override
    public String getLastSentence( String text ) {
        int lastSentenceStartHint = text.lastIndexOf( "\n" );
        if ( lastSentenceStartHint != -1 ) text = text.substring( lastSentenceStartHint + 1 );
        IndexedSeq noSplitRanges = emailUrlFinder.find( text );

        String result = getLastSentenceRec( text, text.length(), noSplitRanges );

        // Drops the single space left after the break, so " Ok" becomes "Ok".
        return result.startsWith( " " ) ? result.substring( 1 ) : result;
    }
}
