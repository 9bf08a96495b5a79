/*
 * Finds the text after the last sentence break on the last line of the input. getLastSentence
 * drops everything up to the last newline and asks the e-mail/URL finder for ranges to ignore.
 * getLastSentenceRec then walks backwards through getLastIndexOfEosPunctuationWithSpaceAfter,
 * looking for a primary-set character that is followed by a space. A period is skipped, and the
 * search resumes before its word, when the injected decider says the period belongs to that word.
 * The text after the chosen break comes back with one leading space removed; if there is no break,
 * the whole last line comes back.
 */
package ginger.wordPrediction.tokenization;

import ginger.text.StringPredicates;
import ginger.wordPrediction.interfaces.FieldType;

import scala.Predef$;
import scala.collection.IndexedSeq;
import scala.collection.immutable.Range;
import scala.collection.immutable.StringOps$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;
import scala.runtime.IntRef;

public class LastSentenceExtractor implements ILastSentenceExtractor {
    private final INonSplittingPunctuationDecider nonSplittingPunctuationDecider;
    private final IEmailUrlFinder emailUrlFinder;

    public LastSentenceExtractor(INonSplittingPunctuationDecider nonSplittingPunctuationDecider, IEmailUrlFinder emailUrlFinder) {
        this.nonSplittingPunctuationDecider = nonSplittingPunctuationDecider;
        this.emailUrlFinder = emailUrlFinder;
        ILastSentenceExtractor$class.$init$(this);
    }

    @Override
    public String getLastSentence(String sent, FieldType fieldType) {
        String sentence = sent;
        final int lastNewLine = sentence.lastIndexOf("\n");
        if (lastNewLine != -1)
            sentence = sentence.substring(lastNewLine + 1);
        // The ranges are found on the cut line, so their positions line up with the indexes
        // searched below.
        IndexedSeq emailUrlIndices = emailUrlFinder.find(sentence);

        // Starting at the full length makes the first search begin at the last character.
        String lastSentenceRec = getLastSentenceRec(sentence, sentence.length(), emailUrlIndices, fieldType);
        // Only one leading space is removed: "Hi.  you" breaks at index 2, yields "  you" and
        // returns " you".
        if(lastSentenceRec.startsWith(" ")){
           return lastSentenceRec.substring(1);
        }
        else return lastSentenceRec;
    }

    /**
     * beforeIndex is an exclusive upper bound for the backward search; the loop stands in for
     * recursion, moving that bound left each time a period is ruled out.
     */
    private String getLastSentenceRec(String sentence, int beforeIndex, IndexedSeq emailUrlIndices, final FieldType fieldType) {
        while (true) {
            if (beforeIndex == -1)
                return sentence;

            if (sentence.isEmpty())
                return sentence;

            final int lastIndexOfEosPunctuationWithSpaceAfter = getLastIndexOfEosPunctuationWithSpaceAfter(sentence, beforeIndex, emailUrlIndices);

            if (lastIndexOfEosPunctuationWithSpaceAfter == -1)
                return sentence;

            final char c = StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(sentence), lastIndexOfEosPunctuationWithSpaceAfter);

            // A period that belongs to the word before it does not end the sentence: keep searching before that word.
            if (c == '.') {
                String currentWord = sentence.substring(getLastIndexOfSpace(sentence, lastIndexOfEosPunctuationWithSpaceAfter) + 1, lastIndexOfEosPunctuationWithSpaceAfter);
                if (!currentWord.isEmpty()) {
                    boolean isNonSplittingPunctuation = nonSplittingPunctuationDecider.isNonSplittingPunctuation(BoxesRunTime.boxToCharacter(c).toString(), currentWord, sentence, lastIndexOfEosPunctuationWithSpaceAfter, fieldType);
                    if (isNonSplittingPunctuation) {
                        // This points beforeIndex at the space before the word, 8-2-1=5 in the
                        // "Dr" case, so the next search starts at 4; a word at the very start
                        // gives -1, and the whole line is returned.
                        beforeIndex = lastIndexOfEosPunctuationWithSpaceAfter - currentWord.length() - 1;
                        continue;
                    }
                }
            }
            beforeIndex = lastIndexOfEosPunctuationWithSpaceAfter + 1;
            // Example: "Hi there. How are" breaks at 8 and yields " How are", which the caller
            // trims to "How are".
            return sentence.substring(beforeIndex);
        }
    }

    private int getLastIndexOfEosPunctuationWithSpaceAfter(String s, int beforeIndex, IndexedSeq emailUrlIndices) {
        // An IntRef is used so that the anonymous range predicate can read the current index.
        final IntRef possibleEosIndex = IntRef.create(beforeIndex - 1);
        while (possibleEosIndex.elem >= 0) {
            // A candidate needs a space right after it, so a character at the end of the string
            // never counts; "Hi." alone returns the whole text.
            int from = possibleEosIndex.elem + 1;
            // punctuation inside an e-mail address or URL does not count
            if (StringPredicates.INSTANCE.inPrimarySet(s.charAt(possibleEosIndex.elem)) && from < s.length() && s.charAt(from) == ' '
                    && !emailUrlIndices.exists(new scala.runtime.AbstractFunction1() {
                        @Override
                        public final Object apply(Object v1) {
                            return BoxesRunTime.boxToBoolean(apply((Range) v1));
                        }

                        public final boolean apply(Range emailUrl) {
                            return emailUrl.contains(possibleEosIndex.elem);
                        }
                    })) {
                return possibleEosIndex.elem;
            }
            possibleEosIndex.elem--;
        }
        return -1;
    }

    /**
     * Scans strictly to the left of from and returns -1 when there is no space there.
     */
    private int getLastIndexOfSpace(String sent, int from) {
        while (--from >= 0) {
            if (sent.charAt(from) == ' ')
                return from;
        }
        return -1;
    }
}
