package ginger.wordPrediction.swipe;

import ginger.wordPrediction.personalization.IPersonalVocabulary;
import ginger.wordPrediction.storage.byteBuffers.ITrie;

import scala.collection.immutable.List;
import scala.collection.immutable.List$;

/**
 * @param trie                trie to look up n-gram frequencies in.
 * @param personalVocabulary personal vocabulary to find frequencies in.
 */

public class FrequencyFinder implements IFrequencyFinder {

	private final ITrie trie;
	private final IPersonalVocabulary personalVocabulary;

    public FrequencyFinder(ITrie trie, IPersonalVocabulary personalVocabulary) {
        this.trie = trie;
        this.personalVocabulary = personalVocabulary;
    }

    /**
     * @param ngram      ngram to look for.
     * @param word      word to look for.
     * @param personal if personal vocabulary should be used to look for it.
     * @return the n-gram order and frequency found.
     */

	public NgramOrderAndFrquency getFrequencyAndNgramOrder(List ngram, CharSequence word, boolean personal) {
		// In personal mode the frequency comes only from the personal vocabulary and is always
		// reported as order 1, and the ngram is ignored.
		if (personal) {
			IPersonalVocabulary personalVocabulary;
			return new NgramOrderAndFrquency(1, (personalVocabulary = this.personalVocabulary).getEntry(personalVocabulary.find(word)).frequency());
		} else {
			// Appends the word to the context, so the starting order is the context size plus one;
			// for a two-word context the first lookup is a trigram.
			return getFreqRecursive((List) ngram.$colon$plus(word, List$.MODULE$.canBuildFrom()), ngram.size() + 1);
		}
	}

	/**
	 * as long as the freq is not > 0 and the order is not 1, drop the first element of the ngram and look again.
	 */
	private NgramOrderAndFrquency getFreqRecursive(List arr, int order) {

		// Drops the oldest word each round until a positive frequency is found; at order 1 the
		// unigram frequency is returned even when it is zero.
		while (true) {
			int freq = this.trie.getFrequency(arr);
			if (freq > 0 || order == 1) {
				return new NgramOrderAndFrquency(order, freq);
			} else {
				arr = arr.tail();
				--order;
			}
		}
	}

}
