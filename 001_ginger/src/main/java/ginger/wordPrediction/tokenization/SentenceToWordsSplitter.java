/*
 * Splits one sentence into word and punctuation tokens. split walks the text one unit at a time,
 * where getCurrentUnicodeCharacter gives a unit as a single char, a surrogate pair or an emoji of
 * up to four chars. For each unit it asks shouldSplitTokenBeforeThisCodepoint whether to close the
 * word being built, then appends the unit unless it is a space. Emoji always stand alone, and a
 * switch from tertiary to other characters starts a new token. A tertiary character after a word
 * splits only if the decider allows it and it lies outside every e-mail/URL range.
 */
package ginger.wordPrediction.tokenization;

import ginger.text.BufferDefaults;
import ginger.text.StringPredicates;
import ginger.wordPrediction.interfaces.FieldType;

import scala.collection.IndexedSeq;
import scala.collection.immutable.Range;
import scala.collection.mutable.Builder;
import scala.collection.mutable.ArrayBuffer;
import scala.collection.mutable.StringBuilder;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public class SentenceToWordsSplitter implements ISentenceToWordsSplitter {
    private final INonSplittingPunctuationDecider nonSplittingPunctuationDecider;
    private final IEmailUrlFinder emailUrlFinder;
    private final Emoji emoji;

    public SentenceToWordsSplitter(INonSplittingPunctuationDecider nonSplittingPunctuationDecider, IEmailUrlFinder emailUrlFinder, Emoji emoji) {

        this.nonSplittingPunctuationDecider = nonSplittingPunctuationDecider;
        this.emailUrlFinder = emailUrlFinder;
        this.emoji = emoji;
        ISentenceToWordsSplitter$class.$init$(this);
    }

    /**
     * Hands the builder's contents to the result and clears it, so one StringBuilder serves every
     * word.
     */
    private void addCurrentWordToSentence(StringBuilder currentWord, Builder sentence) {
        sentence.$plus$eq(currentWord.result());
        currentWord.clear();
    }

    /**
     * Only " " is dropped here; any other whitespace character is kept as text.
     */
    private void addUnicodeToCurrentWord(String unicodeChar, StringBuilder currentWord) {
        if (unicodeChar != null && unicodeChar.equals(" ")) {
            return;
        } else {
            currentWord.$plus$plus$eq(unicodeChar);
        }
    }

    private boolean shouldSplitTokenBeforeThisCodepoint(String unicodeChar, StringBuilder currentWord, boolean isEmoji,
                                                        boolean isPreviousEmoji, String sentence, int indexInSentence,
                                                        IndexedSeq emailUrlIndices, FieldType fieldType) {
        // An empty word has nothing to close, so leading spaces or runs of spaces never yield
        // empty tokens.
        if (currentWord.isEmpty()) {
            return false;
        } else if (!(unicodeChar != null && unicodeChar.equals(" "))) {


            String currentWordText = currentWord.toString();
            boolean isTertiary = StringPredicates.INSTANCE.isAllTertiary(unicodeChar);
            boolean isTertiaryCurrentWord = StringPredicates.INSTANCE.isAllTertiary(currentWordText);


            // Splitting both before an emoji and before whatever follows it leaves each emoji as
            // its own token.
            if (isEmoji || isPreviousEmoji) {
                return true;
            } else {
                // With p and q tertiary: "ab" followed by p asks the decider, "p" followed by "c"
                // splits because the current word is all tertiary, and "p" followed by q stays
                // together as "pq".
                if (isTertiary) {
                    return isWordSplittingPunctuation(unicodeChar, sentence, indexInSentence, emailUrlIndices,
                            fieldType, currentWordText, isTertiaryCurrentWord);
                } else {
                    if (isTertiaryCurrentWord) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        } else {
            // a space always ends the current word
            return true;
        }
    }

    /**
     * Returns the unit starting at indexInSentence; split advances by its length.
     */
    public String getCurrentUnicodeCharacter(String sentence, int indexInSentence) {
        int index;
        if (Character.charCount(sentence.codePointAt(indexInSentence)) == 1) {
            index = indexInSentence + 1;
        } else {
            // a surrogate pair may start an emoji made of up to four chars
            String substring = sentence.substring(indexInSentence, Math.min(indexInSentence + 4, sentence.length()));
            if (emoji.isEmoji(substring))
                return substring;
            else
                index = indexInSentence + 2;
        }
        return sentence.substring(indexInSentence, index);
    }

    /**
     * Returns true only when the decider does not claim the mark, the word before it is not itself
     * all tertiary, and offset lies outside every e-mail/URL range; isTertiary here describes
     * currentWord, not the mark.
     */
    public boolean isWordSplittingPunctuation(
            String unicodeChar,
            String sentence,
            final int offset,
            IndexedSeq emailUrlIndices,
            FieldType fieldType,
            String currentWord,
            boolean isTertiary) {
        return !nonSplittingPunctuationDecider.isNonSplittingPunctuation(unicodeChar, currentWord, sentence, offset, fieldType) &&
                (!isTertiary &&
                        !emailUrlIndices.exists(new scala.runtime.AbstractFunction1() {
                            @Override
                            public final Object apply(Object v1) {
                                return BoxesRunTime.boxToBoolean(apply((Range) v1));
                            }

                            public final boolean apply(Range emailUrl) {
                                return emailUrl.contains(offset);
                            }
                        }));
    }


    @Override
    public IndexedSeq split(String sentence, FieldType fieldType) {
        if (sentence.length() == 0) {
            return BufferDefaults.INSTANCE.getEmptyBuffer();
        } else {
            // sentence.length()/3+1 is only the starting capacity, and the buffer grows as needed.
            ArrayBuffer sentenceStringBuilder = new ArrayBuffer(sentence.length() / 3 + 1);
            StringBuilder currentWord = new StringBuilder(4);
            // The ranges are computed once per sentence and reused for every offset.
            IndexedSeq emailUrlIndices = emailUrlFinder.find(sentence);
            int length = sentence.length();
            boolean isPreviousEmoji = false;
            int indexInSentence = 0;
            while (indexInSentence < length) {
                String unicodeChar = getCurrentUnicodeCharacter(sentence, indexInSentence);
                boolean isEmoji = emoji.isEmoji(unicodeChar);
                if (shouldSplitTokenBeforeThisCodepoint(unicodeChar, currentWord, isEmoji, isPreviousEmoji, sentence, indexInSentence, emailUrlIndices, fieldType)) {
                    addCurrentWordToSentence(currentWord, sentenceStringBuilder);
                }
                addUnicodeToCurrentWord(unicodeChar, currentWord);
                indexInSentence += unicodeChar.length();
                isPreviousEmoji = isEmoji;
            }
            // Flushes the last word, which nothing after it closed.
            if (!currentWord.isEmpty()) {
                addCurrentWordToSentence(currentWord, sentenceStringBuilder);
            }
            return sentenceStringBuilder;
        }
    }


}
