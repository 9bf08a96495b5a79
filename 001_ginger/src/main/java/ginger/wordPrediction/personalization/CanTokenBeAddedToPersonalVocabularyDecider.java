/*
 * Decides whether a typed token may enter the personal vocabulary by running a fixed chain of
 * rejections over its original text. canBeAdded checks the trie's general vocabulary in four
 * casings, the quick-fix key set and the irregular-capitalization keys, along with length,
 * leading-character, punctuation and emoji tests; any hit returns false. A token that passes all
 * of them is accepted outright if it has a known pattern, and is otherwise rejected if it contains
 * any digit.
 */
package ginger.wordPrediction.personalization;

import ginger.text.StringPredicates;
import ginger.wordPrediction.Token;
import ginger.wordPrediction.spelling.IQuickFixes;
import ginger.wordPrediction.storage.byteBuffers.ITrie;

import scala.Predef$;
import scala.collection.immutable.StringOps;
import scala.runtime.RichChar$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public class CanTokenBeAddedToPersonalVocabularyDecider implements ICanTokenBeAddedToPersonalVocabularyDecider {
    private final ITrie trie;
    private final IQuickFixes quickFixes;

    public CanTokenBeAddedToPersonalVocabularyDecider(ITrie trie, IQuickFixes quickFixes) {
        this.trie = trie;
        this.quickFixes = quickFixes;
    }

    @Override
    public boolean canBeAdded(Token token) {
        // The exact text is checked first; later lines repeat the lookup in lower, upper and title
        // case, so "HELLO" is rejected when only "hello" is in the general vocabulary.
        if (trie.generalVocabulary().isInVocabulary(token.originalText())) {
            return false;
        }

        // Rejects empty and one-character text, so neither "" nor "a" can be added.
        if (token.originalText().length() <= 1) {
            return false;
        }

        if (token.originalText().startsWith("-")) {
            return false;
        }

        if (token.originalText().startsWith("'")) {
            return false;
        }

        if (token.isPunctuation()) {
            return false;
        }

        if (token.isEmoji()) {
            return false;
        }

        if (trie.generalVocabulary().isInVocabulary(token.originalText().toLowerCase())) {
            return false;
        }

        if (trie.generalVocabulary().isInVocabulary(token.originalText().toUpperCase())) {
            return false;
        }

        if (trie.generalVocabulary().isInVocabulary(StringPredicates.INSTANCE.toTitleCase(token.originalText()))) {
            return false;
        }

        if (quickFixes.getQuickFixKeySet().contains(token.originalText())) {
            return false;
        }

        if (trie.irregularCapitalizationVocabulary().keysVocabulary().isInVocabulary(token.originalText().toLowerCase())) {
            return false;
        }

        // This test sits after every rejection but before the digit test, so a pattern token such
        // as one containing digits is still accepted; moving it would change which tokens pass.
        if (token.knownPattern().nonEmpty()) {
            return true;
        }

        // A single digit anywhere, as in "abc1", rejects the token.
        if (new StringOps(Predef$.MODULE$.augmentString(token.originalText())).exists(new AbstractFunction1() {
            @Override
            public Object apply(Object c) {
                return BoxesRunTime.boxToBoolean(RichChar$.MODULE$.isDigit$extension(Predef$.MODULE$.charWrapper(BoxesRunTime.unboxToChar(c))));
            }
        })) {
            return false;
        }

        return true;
    }
}
