/*
 * Splits one sentence into tokens by walking it one code point, or emoji sequence, at a time and
 * deciding before each whether to close the current token. split computes the e-mail/URL ranges,
 * reads each unit with getCurrentUnicodeCharacter, asks shouldSplitTokenBeforeThisCodepoint,
 * flushes the token if needed, then appends the unit unless it is a space. Punctuation is judged
 * by isWordSplittingPunctuation using the decider and the ranges. The token buffer and the
 * previous-emoji flag carry state between steps.
 */
package ginger.wordPrediction.tokenization;

import ginger.b.aa;
import ginger.b.ai;
import ginger.wordPrediction.interfaces.FieldType;

import scala.collection.IndexedSeq;
import scala.collection.immutable.Range;
import scala.collection.mutable.Builder;
import scala.collection.mutable.ArrayBuffer;
import scala.collection.mutable.StringBuilder;
import scala.runtime.BoxesRunTime;

public class SentenceToWordsSplitter implements ISentenceToWordsSplitter {
    private final INonSplittingPunctuationDecider nonSplittingPunctuationDecider;
    private final IEmailUrlFinder emailUrlFinder;
    private final Emoji emoji;

    public SentenceToWordsSplitter(INonSplittingPunctuationDecider nonSplittingPunctuationDecider,
                                   IEmailUrlFinder emailUrlFinder, Emoji emoji) {
        this.nonSplittingPunctuationDecider = nonSplittingPunctuationDecider;
        this.emailUrlFinder = emailUrlFinder;
        this.emoji = emoji;
        ISentenceToWordsSplitter$class.$init$(this);
    }

    /**
     * Both callers reach this only with a non-empty buffer, so no empty tokens are produced.
     */
    private void addCurrentWordToSentence(StringBuilder currentWordBuilder, Builder sentenceBuilder) {
        sentenceBuilder.$plus$eq(currentWordBuilder.result());
        currentWordBuilder.clear();
    }

    /**
     * A space has already triggered a split before reaching here, so it only separates tokens.
     */
    private void addUnicodeToCurrentWord(String unicode, StringBuilder currentWordBuilder) {
        if (!" ".equals(unicode)) currentWordBuilder.$plus$plus$eq(unicode); // Spaces aren't added to the words
    }

    private boolean shouldSplitTokenBeforeThisCodepoint(String unicodeAtOffset,
                                                        StringBuilder currentWordBuilder,
                                                        boolean currentCodepointIsEmoji,
                                                        boolean previousCodepointWasEmoji,
                                                        String sentence,
                                                        int offset,
                                                        final IndexedSeq noSplitRanges,
                                                        FieldType fieldType
    ) {
        // With an empty buffer there is nothing to split off, so the first unit of a token never
        // splits.
        boolean result;

        /**
         * A space or an emoji (current or previous) always splits the current token.
         * Punctuation splits unless a decider keeps it, the current token is itself punctuation,
         * or it lies inside an e-mail or URL; any other character splits only after punctuation.
         */

        if (currentWordBuilder.isEmpty()) result = false; else {
            if (" ".equals(unicodeAtOffset)) {
                result = true;
            } else {

                String currentWord = currentWordBuilder.toString();

                boolean unicodeIsPunctuation = aa.a.a(unicodeAtOffset);
                boolean currentWordIsPunctuation = aa.a.a(currentWord);

                // Emoji checks come first, so an emoji always splits, even inside an e-mail/URL
                // range or when a decider would keep a mark.
                result = (currentCodepointIsEmoji ? true :
                        previousCodepointWasEmoji ? true : unicodeIsPunctuation ? isWordSplittingPunctuation(
                        unicodeAtOffset, sentence, offset, noSplitRanges, fieldType, currentWord, currentWordIsPunctuation) : currentWordIsPunctuation);
            }
        }
        return result;
    }

    /**
     * offset is a char index; a surrogate pair first tries up to four chars against the emoji set
     * so a longer emoji sequence is read as one unit, else the two-char pair is taken.
     */
    public String getCurrentUnicodeCharacter(String sentence, int offset) {
        String character;
        if (Character.charCount(sentence.codePointAt(offset)) == 1) {
            character = sentence.substring(offset, offset + 1); // one char which is one codepoint
        } else {
            // try an emoji of up to four chars first, otherwise take the two-char code point
            character = sentence.substring(offset, Math.min(offset + 4, sentence.length()));

            if (!emoji.isEmoji(character)) {
                character = sentence.substring(offset, offset + 2);
            }
        }
        return character;
    }

    public boolean isWordSplittingPunctuation(String unicodeAtOffset, String sentence, int offset, final IndexedSeq noSplitRanges,
                                              FieldType fieldType, String currentWordBuilderAsString, boolean currentWordBuilderIsPunctuation) {
        // True only when no decider keeps the mark, the current token is not flagged as
        // punctuation and the offset lies outside every e-mail/URL range.
        return nonSplittingPunctuationDecider.isNonSplittingPunctuation(unicodeAtOffset, currentWordBuilderAsString, sentence, offset, fieldType)
                ? false :
                currentWordBuilderIsPunctuation ? false :
                        !noSplitRanges.exists(r -> BoxesRunTime.boxToBoolean(((Range)r).contains(offset))
                );
    }

    @Override
    public IndexedSeq split(String sentence, FieldType fieldType) {
        ArrayBuffer words;

        if (sentence.length() == 0) words = ai.a.a();
        else {
            // Initial capacity assumes about one token per three chars, e.g. 10 chars give 4
            // slots; the buffer grows as needed.
            words = new ArrayBuffer(sentence.length() / 3 + 1);
            StringBuilder currentWord = new StringBuilder(4);
            // Ranges are computed once on the whole sentence, so the offsets checked below index
            // the same string.
            IndexedSeq noSplitRanges = emailUrlFinder.find(sentence);

            String currentUnicodeCharacter;
            boolean previousIsEmoji = false;
            // byteIndex counts chars of the string, advancing by the length of each unit read.
            int byteIndex = 0;
            int length = sentence.length();

            while (byteIndex < length) {
                currentUnicodeCharacter = getCurrentUnicodeCharacter(sentence, byteIndex);
                boolean currentIsEmoji = emoji.isEmoji(currentUnicodeCharacter);

                // The split check sees the buffer before this unit is added.
                if (shouldSplitTokenBeforeThisCodepoint(
                        currentUnicodeCharacter, currentWord, currentIsEmoji, previousIsEmoji, sentence, byteIndex,
                        noSplitRanges, fieldType
                )) addCurrentWordToSentence(currentWord, words);

                addUnicodeToCurrentWord(currentUnicodeCharacter, currentWord);

                byteIndex += currentUnicodeCharacter.length();
                // Remembered so the unit after an emoji starts a new token.
                previousIsEmoji = currentIsEmoji;
            }

            // Flush the last token, since no following unit closed it.
            if (!currentWord.isEmpty()) addCurrentWordToSentence(currentWord, words);
        }

        return words;
    }
}
