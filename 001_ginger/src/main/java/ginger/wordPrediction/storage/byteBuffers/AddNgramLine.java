/*
 * Parses one "ngram<TAB>count" line and adds the ngram to a shared TempNode tree, but only when
 * every word is in the vocabulary. The IntRef with the longest ngram length seen so far is shared
 * across calls. Because of that, when a per-level child limit is given, lines must come shortest
 * first. The count is clamped to an int before the ngram is inserted.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Predef$;
import scala.Serializable;
import scala.collection.immutable.Map;
import scala.collection.immutable.StringOps;
import scala.collection.mutable.StringBuilder;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.runtime.IntRef;

public final class AddNgramLine extends AbstractFunction1 implements Serializable {
    public GeneralVocabulary vocabulary;
    /**
     * Held by reference, so the maximum keeps growing across every line processed.
     */
    private IntRef maxNgramLength;
    private Map childLimitPerLevel;
    private TempNode root;

    public AddNgramLine(GeneralVocabulary vocabulary, IntRef maxNgramLength, TempNode root, Map childLimitPerLevel) {
        this.vocabulary = vocabulary;
        this.maxNgramLength = maxNgramLength;
        this.root = root;
        this.childLimitPerLevel = childLimitPerLevel;
    }

    @Override
    public final Object apply(Object o) {
        // Returns BoxedUnit.UNIT so the object can serve as a Scala function returning Unit.
        apply((String) o);
        return BoxedUnit.UNIT;
    }

    public final void apply(String line) {
        String[] keyVal = line.split("\t");
        // With no tab in the line, head and last are both the whole line, so parsing the count
        // fails.
        String ngram = (String)Predef$.MODULE$.refArrayOps(keyVal).head();
        String freq = (String)Predef$.MODULE$.refArrayOps(keyVal).last();
        String[] words = ngram.split(" ");
        if (words.length > this.maxNgramLength.elem) {
            this.maxNgramLength.elem = words.length;
        }

        // Example: once a trigram has set the maximum to 3, a bigram line (2 < 3) throws when
        // child limits are set.
        if (words.length < this.maxNgramLength.elem && !this.childLimitPerLevel.isEmpty()) {
            throw new IllegalArgumentException("When specifying child limit, ngrams must be ordered by length (unigrams, bigrams, trigrams). This is because otherwise we'd have to read all ngrams to memory before 'trimming' the tree, which could take a lot of memory for a large dataset");
        } else {
            long frequencyLong = (new StringOps(Predef$.MODULE$.augmentString(freq))).toLong();
            int frequency = TreeBasedTrieHelper.INSTANCE.freqToInt(frequencyLong);
            // only ngrams whose words are all in the vocabulary are added to the tree
            if (Predef$.MODULE$.refArrayOps(words).forall(new VocabularyMembership(this))) {
                this.root.addGram(words, frequency, 0);
            } else {

                // A rejected ngram is only reported on standard output and skipped; processing
                // continues.
                Predef$.MODULE$.println((new StringBuilder()).append("WARN: some of the words in the ngram were not in the vocabulary. ngram = ").append(ngram).toString());
            }

        }
    }
}
