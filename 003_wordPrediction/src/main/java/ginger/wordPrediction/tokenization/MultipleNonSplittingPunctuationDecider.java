package ginger.wordPrediction.tokenization;

import ginger.wordPrediction.interfaces.FieldType;

import scala.collection.ap;
import scala.e.u;

public class MultipleNonSplittingPunctuationDecider implements INonSplittingPunctuationDecider {
    private final ap deciders;

    public MultipleNonSplittingPunctuationDecider(ap deciders) {
        this.deciders = deciders;
    }

    @Override
    public boolean isNonSplittingPunctuation(String string, String currentWord, String sentence, int indexInSentence, FieldType fieldType) {
        // Keeping the mark wins if any decider wants it; an empty list always splits.
        return deciders.exists(d -> u.a(((INonSplittingPunctuationDecider)d).isNonSplittingPunctuation(string, currentWord, sentence, indexInSentence, fieldType)));
    }
}
