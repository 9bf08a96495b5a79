/*
 * Splits text into tokens by walking it one code point at a time and growing the current word in a
 * builder. Before each code point, shouldSplitTokenBeforeThisCodepoint decides whether to close
 * the word. Spaces always close it and are never stored, and each emoji becomes its own token
 * because a split happens both before and after it. Email and URL ranges are found once per call
 * and stop symbol splits inside them.
 */
package ginger.wordPrediction.tokenization;

import ginger.support.LittleEndianHolder;
import ginger.support.TextUtils2;

import scala.collection.IndexedSeq;
import scala.collection.mutable.Builder;
import scala.collection.mutable.ArrayBuffer;
import scala.collection.d.fe;


public class SentenceToWordsSplitter implements ISentenceToWordsSplitter {
    private final INonSplittingPunctuationDecider nonSplittingPunctuationDecider;
    private final IEmailUrlFinder emailUrlFinder;
    private final Emoji emoji;

    public SentenceToWordsSplitter( INonSplittingPunctuationDecider nonSplittingPunctuationDecider, IEmailUrlFinder emailUrlFinder, Emoji emoji ) {
        this.nonSplittingPunctuationDecider = nonSplittingPunctuationDecider;
        this.emailUrlFinder = emailUrlFinder;
        this.emoji = emoji;
    }

    private void addCodepointToCurrentWord(int codepoint, fe currentWordBuilder, String text, int offsetInText ) {
        if ( codepoint == 32 ) return;

        // A code point outside the basic plane takes two chars, so both surrogates are copied from
        // text instead of casting the code point.
        if ( Character.charCount( codepoint ) == 1 ) currentWordBuilder.a( ( char ) codepoint );
        else {
            currentWordBuilder.a( text.charAt( offsetInText ) );
            currentWordBuilder.a( text.charAt( offsetInText + 1 ) );
        }
    }

    private void addCurrentWordToSentence( fe currentWordBuilder, Builder sentenceBuilder ) {
        sentenceBuilder.$plus$eq( currentWordBuilder.v() );
        currentWordBuilder.q();
    }

    private boolean shouldSplitTokenBeforeThisCodepoint( int codepoint, fe currentWordBuilder, boolean isEmoji, boolean wasPreviousCodePointEmoji, String text, int offsetInText, IndexedSeq noSplitRanges ) {
        if ( codepoint == 32 ) return true;

        String currentWord = currentWordBuilder.toString();
        boolean isSymbol = TextUtils2.instance.isSymbolChar( ( char ) codepoint );
        boolean areAllLetters = TextUtils2.instance.isAllLetters( currentWord );

        // A symbol splits unless the decider keeps it, the current word is all letters, or a
        // no-split range covers the offset. A non-symbol splits when the current word is all
        // letters.
        boolean shouldSplit = ( isSymbol && !nonSplittingPunctuationDecider.isNonSplittingPunctuation( ( char ) codepoint, currentWord, text, offsetInText )
                && !areAllLetters && !noSplitRanges.exists( new NoSplitRangeCheck( this, offsetInText ) ) ) ||
                ( !isSymbol && areAllLetters );

        return shouldSplit || isEmoji || wasPreviousCodePointEmoji;
    }

    @Override
    public IndexedSeq split( String text ) {
        if ( text.length() == 0 ) return LittleEndianHolder.instance.getBuffer();

        // Initial capacity guesses one token per three chars, plus one so short text still gets
        // room; for example, 10 chars give 4.
        ArrayBuffer sentenceBuilder = new ArrayBuffer( text.length() / 3 + 1 );
        fe currentWordString = new fe( 4 );

        IndexedSeq noSplitRanges = emailUrlFinder.find( text );
        int lengthOfInput = text.length();

        int offset = 0;
        boolean wasPreviousCodePointEmoji = false;
        while ( offset < lengthOfInput ) {
            int codePoint = text.codePointAt( offset );
            boolean isCurrentCodePointEmoji = this.emoji.isEmoji( codePoint );

            // No split is tried while the word is empty, so leading or repeated spaces yield no
            // empty tokens.
            if ( !currentWordString.isEmpty() && shouldSplitTokenBeforeThisCodepoint( codePoint, currentWordString,
                    isCurrentCodePointEmoji, wasPreviousCodePointEmoji, text, offset, noSplitRanges ) )
                addCurrentWordToSentence( currentWordString, sentenceBuilder );

            addCodepointToCurrentWord( codePoint, currentWordString, text, offset );
            offset += Character.charCount( codePoint );

            wasPreviousCodePointEmoji = isCurrentCodePointEmoji;
        }

        // Flushes the final word, which no following code point is left to close.
        if ( !currentWordString.isEmpty() ) addCurrentWordToSentence( currentWordString, sentenceBuilder );

        return sentenceBuilder;
    }
}
