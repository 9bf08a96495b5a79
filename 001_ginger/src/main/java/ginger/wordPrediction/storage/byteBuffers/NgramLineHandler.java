/*
 * Adds one tab-separated ngram line to a tree rooted at a TempNode, keeping the ngram only when
 * every word passes the vocabulary check. The maxNgramLength IntRef is raised here and compared on
 * each later line, so when childLimitPerLevel is non-empty the lines must come shortest ngrams
 * first.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Predef$;
import scala.collection.immutable.Map;
import scala.collection.immutable.StringOps;
import scala.collection.mutable.StringBuilder;
import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.runtime.IntRef;

public final class NgramLineHandler extends AbstractFunction1 implements Serializable {
    public GeneralVocabulary vocabulary;

    private TempNode root;

    private Map childLimitPerLevel;

    private IntRef maxNgramLength;

    public NgramLineHandler(GeneralVocabulary vocabulary, IntRef maxNgramLength, TempNode root, Map childLimitPerLevel) {
        this.vocabulary = vocabulary;
        this.maxNgramLength = maxNgramLength;
        this.root = root;
        this.childLimitPerLevel = childLimitPerLevel;
    }

    @Override
    public final Object apply(Object v1) {
        apply((String) v1);
        return BoxedUnit.UNIT;
    }

    public final void apply(String ngram) {
        // Only the first and last tab fields are read; a line without a tab uses itself for both,
        // and parsing the frequency then throws unless the whole line is a bare number.
        String[] splitLine = ngram.split("\t");
        String words = (String) Predef$.MODULE$.refArrayOps((Object[])splitLine).head();
        String freqStr = (String) Predef$.MODULE$.refArrayOps((Object[])splitLine).last();
        String[] splitWords = words.split(" ");

        // Example: once trigrams have set the maximum to 3, a bigram line throws if child limits
        // were given; with an empty limit map any order is accepted and only the maximum is kept.
        if (splitWords.length > maxNgramLength.elem)
            maxNgramLength.elem = splitWords.length;
        else if (splitWords.length < maxNgramLength.elem && !childLimitPerLevel.isEmpty())
            throw new IllegalArgumentException("When specifying child limit, ngrams must be ordered by length (unigrams, bigrams, trigrams). This is because otherwise we'd have to read all ngrams to memory before 'trimming' the tree, which could take a lot of memory for a large dataset");

        long freq = new StringOps(Predef$.MODULE$.augmentString(freqStr)).toLong();
        int freqInt = TreeBasedTrie$.MODULE$.ginger$wordPrediction$storage$byteBuffers$TreeBasedTrie$$freqToInt(freq);

        boolean allWordsInVocab = Predef$.MODULE$.refArrayOps((Object[])splitWords).forall(new NgramLineHandler$VocabularyCheck(this));

        // Lines skipped here have still raised maxNgramLength; zero is the starting depth passed
        // to addGram.
        if (allWordsInVocab)
            root.addGram(splitWords, freqInt, 0);
        else
            Predef$.MODULE$.println(new StringBuilder().append("WARN: some of the words in the ngram were not in the vocabulary. ngram = ").append(words).toString());
    }
}
