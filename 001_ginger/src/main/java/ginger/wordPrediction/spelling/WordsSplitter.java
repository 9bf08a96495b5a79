/*
 * Splits a word missing from the vocabulary into several words. split returns early for known
 * words; otherwise splitRec tries each inner cut through SplitPositionFunction. Its nested
 * callbacks append candidate results to one shared buffer and call back into splitRec on the tail.
 * A chooser then picks from everything collected. Lombok makes the fields public and final so the
 * nested function classes can read them.
 */
package ginger.wordPrediction.spelling;

import ginger.text.BufferDefaults;
import ginger.wordPrediction.ICompletionDetailedSuggestionGenerator;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.experimental.FieldDefaults;

import scala.Predef$;
import scala.collection.IndexedSeq;
import scala.collection.immutable.List;
import scala.collection.immutable.Nil$;
import scala.collection.mutable.ArrayBuffer;
import scala.collection.mutable.ArrayBuffer$;
import scala.runtime.RichInt$;

@FieldDefaults(level = AccessLevel.PUBLIC, makeFinal = true)
@AllArgsConstructor
public class WordsSplitter implements IWordsSplitter {

    IWordOptionsForSplitCreator wordOptionsForSpacingCreator;

    IVocabulary vocabulary;

    ICompletionDetailedSuggestionGenerator completionsGenerator;

    private IWordSplitterResultChooser autoSpaceResultsChooser;

    INumOfAdditionalCharactersCounter numOfAdditionalCharactersCounter;;

    // Tries every split position from 1 to the text length and collects the results.
    public ArrayBuffer splitRec(String text, IndexedSeq alreadySplitWords, List context, ArrayBuffer results) {
            // The range is 1 until text.length(), exclusive. For "abc" the cuts are 1 and 2, and a
            // text of length 0 or 1 produces no cuts and leaves results unchanged.
            RichInt$.MODULE$.until$extension0(Predef$.MODULE$.intWrapper(1), text.length()).foreach$mVc$sp(new SplitPositionFunction(this, text, alreadySplitWords, context, results));
            return results;
        }

    @Override
    public IndexedSeq split(String text, IndexedSeq sentenceWords) {

            // A known word needs no split, so the empty buffer is returned.
            if(vocabulary.isInVocabulary(text)) return BufferDefaults.INSTANCE.getEmptyBuffer();

            List context = sentenceWords.toList();

            // The recursion starts with no split words and a fresh buffer that collects the
            // results of every level.
            ArrayBuffer res = splitRec(text, BufferDefaults.INSTANCE.getEmptyBuffer(), context, (ArrayBuffer) ArrayBuffer$.MODULE$.apply(Nil$.MODULE$));
            if (res.isEmpty()) {
                return BufferDefaults.INSTANCE.getEmptyBuffer();
            } else {
                // All collected results are passed to the chooser together with the number 3.
                return autoSpaceResultsChooser.choose(res, 3);
            }
        }

}
