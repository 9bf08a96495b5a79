/*
 * Keeps a double quote inside a word when the language is "he". The quote does not split if it
 * ends the text, or if the next character is neither a space nor a symbol, as in x"y.
 */
package ginger.wordPrediction.tokenization;

import ginger.support.TextUtils2;

import scala.Predef$;
import scala.collection.c.fi;

public class HebrewQuotesDontSplit implements INonSplittingPunctuationDecider {
    private final String lang;

    public HebrewQuotesDontSplit( String lang ) { this.lang = lang; }

    @Override
    public boolean isNonSplittingPunctuation( char c, String currentWord, String text, int indexInText ) {
        if ( !( lang == null ? ( "he" == null ) : lang.equals( "he" ) ) || c != '"' ) return false;

        if ( indexInText == text.length() - 1 ) return true;

        char nextChar = fi.a.a( Predef$.MODULE$.augmentString( text ), indexInText + 1 );
        return !( nextChar == ' ' || TextUtils2.instance.isSymbolChar( nextChar ) );
    }
}
