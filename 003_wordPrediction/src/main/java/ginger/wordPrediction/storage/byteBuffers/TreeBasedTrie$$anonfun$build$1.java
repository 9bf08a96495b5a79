/*
 * Handles one input line while the trie is built. It parses a tab-separated n-gram and its count,
 * checks every word against the vocabulary, and adds the n-gram to the shared root node with the
 * count capped to an int. The longest n-gram seen so far lives in an IntRef the caller also holds,
 * so it persists from line to line.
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

public final class TreeBasedTrie$$anonfun$build$1 extends AbstractFunction1 implements Serializable {
  
  public GeneralVocabulary vocabulary$1;
  /**
   * Shared mutable holder for the greatest word count seen among the lines processed so far.
   */
  private IntRef maxNgramLength;
  private TempNode root;
  private Map childLimitPerLevel;

  public TreeBasedTrie$$anonfun$build$1(GeneralVocabulary vocabulary$1, IntRef maxNgramLength, TempNode root, Map childLimitPerLevel) {
	this.vocabulary$1 = vocabulary$1;
	this.maxNgramLength = maxNgramLength;
	this.root = root;
	this.childLimitPerLevel = childLimitPerLevel;
  }

  public final void apply( String line) {
	// The first field holds the space-separated words and the last field holds the count, so any
	// middle fields are ignored. "the cat\t12" gives words [the, cat] and count 12.
	String[] splittedLine = line.split("\t");
	String wordsInGram = (String) Predef$.MODULE$.refArrayOps(splittedLine).head();
	String frequencyInGram = (String) Predef$.MODULE$.refArrayOps(splittedLine).last();
	String[] words = wordsInGram.split(" ");
	// The maximum is raised before the ordering check runs. A line is therefore rejected only when
	// it is shorter than an earlier line, for example a unigram after a bigram, and only when
	// child limits are set.
	if (words.length > this.maxNgramLength.elem) {
	  this.maxNgramLength.elem = words.length;
	}
	if (words.length<this.maxNgramLength.elem&& !this.childLimitPerLevel
	        .isEmpty()) {
	  throw new IllegalArgumentException("When specifying child limit, ngrams must be ordered by length (unigrams, bigrams, trigrams). This is because otherwise we'd have to read all ngrams to memory before 'trimming' the tree, which could take a lot of memory for a large dataset");
	}

	long frequencyInt = new StringOps(Predef$.MODULE$.augmentString(frequencyInGram)).toLong();
	int frequency = TreeBasedTrie$.MODULE$.ginger$wordPrediction$storage$byteBuffers$TreeBasedTrie$$freqToInt(frequencyInt);
	// Only n-grams whose words are all in the vocabulary reach the tree. Any other n-gram is
	// logged and skipped, and the build continues.
	if (Predef$.MODULE$.refArrayOps(words).forall(new TreeBasedTrie$$anonfun$build$1$$anonfun$apply$1(this))) {
	  this.root.addGram(words, frequency, 0);
	} else {
	  Predef$.MODULE$.println(new StringBuilder().append("WARN: some of the words in the ngram were not in the vocabulary. ngram = ").append(wordsInGram).toString());
	}
  }

  @Override
  public final Object apply( Object v1) {
	this.apply((String) v1);
	return BoxedUnit.UNIT;
  }
}
