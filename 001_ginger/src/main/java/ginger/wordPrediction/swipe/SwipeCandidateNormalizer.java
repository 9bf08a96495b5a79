/*
 * Turns a swipe candidate into a lowercase lookup form: normalize prefers the key the accents
 * index holds for the suffix offset, while personalVocabularyNormalize strips accents before
 * lowercasing.
 */
package ginger.wordPrediction.swipe;

import ginger.text.StringPredicates;
import ginger.wordPrediction.spelling.IAccents;
import ginger.wordPrediction.storage.byteBuffers.IVocabularyIndex;

public class SwipeCandidateNormalizer implements ISwipeCandidateNormalizer {

	private final IVocabularyIndex accentsIndex;
	private final IAccents accents;

	public SwipeCandidateNormalizer(IVocabularyIndex accentsIndex, IAccents accents) {
		this.accentsIndex = accentsIndex;
		this.accents = accents;
	}

	@Override
	public CharSequence normalize(CharSequence original, int suffixOffset) {
		CharSequence normalizedAscii = accentsIndex.getKeyByValue(suffixOffset);
		// A null key means the offset has no entry in the index, so the caller's own text is
		// lowercased instead.
		if (normalizedAscii == null) {
			normalizedAscii = original;
		}
		return StringPredicates.INSTANCE.toLowerCaseSeq(normalizedAscii);
	}

	@Override
	public String personalVocabularyNormalize(String candidate) {
		String x = accents.removeAccents(candidate);
		return x.toLowerCase();
	}
}
