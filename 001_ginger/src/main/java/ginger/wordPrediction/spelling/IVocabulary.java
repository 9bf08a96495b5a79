/*
 * Vocabulary membership checks for whole words and for prefixes, each with an accent-insensitive
 * form. The unsafe prefix check takes a growable buffer and a flag for whether the word belongs to
 * the user's own vocabulary.
 */
package ginger.wordPrediction.spelling;

import ginger.text.GrowableCharBuffer;

public interface IVocabulary {
    public abstract boolean isInVocabularyIgnoreAccents(final CharSequence word);

    public abstract boolean isInVocabulary(final CharSequence word);

    public abstract boolean isNotInVocabulary(final CharSequence word);

    public abstract boolean isPrefixInVocabularyIgnoreAccentUnsafe(final GrowableCharBuffer wGcb, final boolean wBelongsToUserVoc);

    public abstract boolean isInVocabularyAsPrefixIgnoreAccents(CharSequence word);
    public abstract boolean isInVocabularyAsPrefix(CharSequence word);
}
