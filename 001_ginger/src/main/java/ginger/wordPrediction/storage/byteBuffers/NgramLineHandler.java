package ginger.wordPrediction.storage.byteBuffers;

import scala.cc;
import scala.collection.c.bg;
import scala.collection.c.ey;
import scala.collection.d.fb;
import scala.dd;
import scala.e.g;
import scala.e.t;
import scala.e.v;

/**
 * Reads tab-separated "words<TAB>frequency" lines and inserts each ngram into the trie root.
 */
public final class NgramLineHandler extends g implements dd {
    public GeneralVocabulary vocabulary;

    private TempNode root;

    private bg childLimitPerLevel;

    private v maxNgramLength;

    @Override
    public final Object apply(Object v1) {
        apply((String) v1);
        return t.a;
    }

    public final void apply(String ngram) {
        String[] splitLine = ngram.split("\t");
        String words = (String) cc.a.b((Object[])splitLine).head();
        String freqStr = (String) cc.a.b((Object[])splitLine).last();
        String[] splitWords = words.split(" ");

        // Tracks the longest ngram seen; with child limits, shorter ngrams after longer ones are
        // rejected because trimming happens during insertion.
        if (splitWords.length > maxNgramLength.a)
            maxNgramLength.a = splitWords.length;
        else if (splitWords.length < maxNgramLength.a && !childLimitPerLevel.isEmpty())
            throw new IllegalArgumentException("When specifying child limit, ngrams must be ordered by length (unigrams, bigrams, trigrams). This is because otherwise we'd have to read all ngrams to memory before 'trimming' the tree, which could take a lot of memory for a large dataset");

        long freq = new ey(cc.a.a(freqStr)).o();
        int freqInt = TreeBasedTrie$.MODULE$.ginger$wordPrediction$storage$byteBuffers$TreeBasedTrie$$freqToInt(freq);

        boolean allWordsInVocab = cc.a.b((Object[])splitWords).forall(new NgramLineHandler$VocabularyCheck(this));

        // Ngrams containing any word outside the vocabulary are skipped with a warning instead of
        // inserted.
        if (allWordsInVocab)
            root.addGram(splitWords, freqInt, 0);
        else
            cc.a.e(new fb().d("WARN: some of the words in the ngram were not in the vocabulary. ngram = ").d(words).toString());
    }
}
