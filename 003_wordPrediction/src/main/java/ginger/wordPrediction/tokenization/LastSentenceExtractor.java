/*
 * Extracts the final sentence of the text being typed. getLastSentence drops everything up to the
 * last newline, asks the e-mail/URL finder for ranges that must not be split, then
 * getLastSentenceRec scans backward for a boundary char followed by a space. A period may be
 * skipped when the punctuation decider says it belongs to the preceding word, and the scan then
 * continues before that word. The text after the first real boundary is returned, minus one
 * leading space.
 */
package ginger.wordPrediction.tokenization;

import ginger.b.aa;
import ginger.wordPrediction.interfaces.FieldType;

import scala.Predef$;
import scala.collection.IndexedSeq;
import scala.collection.immutable.Range;
import scala.collection.immutable.StringOps$;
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

    /**
     * Walks backward from toIndex - 1 to 0 and returns the highest index whose char passes aa.a.b,
     * is followed by a space and lies in no e-mail/URL range, or -1 if none; the IntRef lets the
     * lambda read the loop index.
     */
    private int getLastIndexOfEosPunctuationWithSpaceAfter(String sentence, int toIndex, final IndexedSeq noSplitRanges) {
        int index;
        for (IntRef possibleEosIndex = IntRef.create(toIndex - 1); possibleEosIndex.elem >= 0; possibleEosIndex.elem--) {
            int nextIndex = possibleEosIndex.elem + 1;

            // end-of-sentence punctuation followed by a space, outside any e-mail or URL
            if (aa.a.b(sentence.charAt(possibleEosIndex.elem)) && nextIndex < sentence.length() &&
                    sentence.charAt(nextIndex) == ' ' && !noSplitRanges.exists(r -> BoxesRunTime.boxToBoolean(((Range)r).contains(possibleEosIndex.elem))))  {
                index = possibleEosIndex.elem;
                return index;
            }
        }

        index = -1;
        return index;
    }

    /**
     * Returns the nearest space strictly before toIndex, or -1, which makes the caller's substring
     * start at 0.
     */
    private int getLastIndexOfSpace(String sentence, int toIndex) {
        int i;
        for (i = toIndex - 1; i >= 0; i--) {
            if (sentence.charAt(i) == ' ') return i;
        }

        return -1;
    }

    /**
     * Despite the name this is a loop: each pass either cuts the sentence after a boundary and
     * stops, or moves the search start before the current word so an abbreviation period is
     * skipped.
     */
    private String getLastSentenceRec(String sentence, int lastIndexOfLastEosPunc, IndexedSeq noSplitRanges, FieldType fieldType) {
        while(lastIndexOfLastEosPunc != -1 && !sentence.isEmpty()) {
            int lastIndexOfEosPunctuationWithSpaceAfter = getLastIndexOfEosPunctuationWithSpaceAfter(
                    sentence, lastIndexOfLastEosPunc, noSplitRanges);

            if (lastIndexOfEosPunctuationWithSpaceAfter == -1) break;

            char punctuation = StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(sentence), lastIndexOfEosPunctuationWithSpaceAfter);

            // Any boundary char other than a period always ends the sentence.
            if (punctuation != '.') {
                sentence = sentence.substring(lastIndexOfEosPunctuationWithSpaceAfter + 1);
                break;
            }

            int secondLastSpaceIndex = getLastIndexOfSpace(sentence, lastIndexOfEosPunctuationWithSpaceAfter);
            // The word lies between the previous space and the period, e.g. in 'see Dr. Smith' the
            // period at 6 and the space at 3 give 'Dr'.
            String word = sentence.substring(secondLastSpaceIndex + 1, lastIndexOfEosPunctuationWithSpaceAfter);

            // An empty word means the period follows a space or starts the text, so there is
            // nothing to attach it to and it splits.
            if (word.isEmpty()) {
                sentence = sentence.substring(lastIndexOfEosPunctuationWithSpaceAfter + 1);
                break;
            }

            if (!nonSplittingPunctuationDecider.isNonSplittingPunctuation(BoxesRunTime.boxToCharacter(punctuation).toString(), word, sentence, lastIndexOfEosPunctuationWithSpaceAfter, fieldType)) {
                sentence = sentence.substring(lastIndexOfEosPunctuationWithSpaceAfter + 1);
                break;
            }

            // Resume before the word's preceding space: with the period at 6 and the word 'Dr',
            // the next toIndex is 3, so scanning starts at index 2.
            lastIndexOfLastEosPunc = lastIndexOfEosPunctuationWithSpaceAfter - word.length() - 1;
        }

        return sentence;
    }

    @Override
    public String getLastSentence(String sentence, FieldType fieldType) {
        // only the text after the last line break is considered
        int lastIndexOf = sentence.lastIndexOf("\n");

        if (lastIndexOf != -1) {
            lastIndexOf++;
            sentence = sentence.substring(lastIndexOf);
        }

        IndexedSeq noSplitRanges = emailUrlFinder.find(sentence);
        String lastSentenceRec = getLastSentenceRec(sentence, sentence.length(), noSplitRanges, fieldType);

        // Only one leading space is removed.
        return lastSentenceRec.startsWith(" ") ? lastSentenceRec.substring(1) : lastSentenceRec;
    }
}
