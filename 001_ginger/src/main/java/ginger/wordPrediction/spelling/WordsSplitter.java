package ginger.wordPrediction.spelling;

import ginger.text.BufferDefaults;
import ginger.wordPrediction.ICompletionDetailedSuggestionGenerator;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.experimental.FieldDefaults;

import scala.cc;
import scala.collection.ap;
import scala.collection.c.ao;
import scala.collection.c.bs;
import scala.collection.d.f;
import scala.collection.d.g;
import scala.e.ad;

@FieldDefaults(level = AccessLevel.PUBLIC, makeFinal = true)
@AllArgsConstructor
public class WordsSplitter implements IWordsSplitter {

    IWordOptionsForSplitCreator wordOptionsForSpacingCreator;

    IVocabulary vocabulary;

    ICompletionDetailedSuggestionGenerator completionsGenerator;

    private IWordSplitterResultChooser autoSpaceResultsChooser;

    INumOfAdditionalCharactersCounter numOfAdditionalCharactersCounter;;

    // Tries every split position from 1 to the text length and collects the results.
    public f splitRec(String text, ap alreadySplitWords, ao context, f results) {
            // Positions run from 1 up to and including the text length, so the first part is never
            // empty and the last call leaves an empty second part.
            ad.a.c(cc.a.a(1), text.length()).b(new SplitPositionFunction(this, text, alreadySplitWords, context, results));
            return results;
        }

    @Override
    public ap split(String text, ap sentenceWords) {

            // A word already in the vocabulary is never split; an empty buffer means no
            // suggestions.
            if(vocabulary.isInVocabulary(text)) return BufferDefaults.INSTANCE.getEmptyBuffer();

            ao context = sentenceWords.toList();

            // Recursion starts with no split words and one shared result buffer that every level
            // appends to.
            f res = splitRec(text, BufferDefaults.INSTANCE.getEmptyBuffer(), context, (f) g.a.a(bs.a));
            if (res.isEmpty()) {
                return BufferDefaults.INSTANCE.getEmptyBuffer();
            } else {
                // Only the chooser limits output; every collected result reaches it.
                return autoSpaceResultsChooser.choose(res, 3);
            }
        }

}
