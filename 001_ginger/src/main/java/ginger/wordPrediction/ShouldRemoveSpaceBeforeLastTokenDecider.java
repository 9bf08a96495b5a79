/*
 * Decides whether to remove the space before a one-character last word: true only with at least
 * two words, a last word of one character, a space as the original text's next-to-last character,
 * and that word in the secondary set.
 */
package ginger.wordPrediction;

import ginger.text.StringPredicates;

import scala.Predef$;

public class ShouldRemoveSpaceBeforeLastTokenDecider implements IShouldRemoveSpaceBeforeLastTokenDecider {
    @Override
    public boolean shouldRemove(TokenizedSentence tokens) {
        if (tokens.sentenceWords().length < 2) return false;
        String lastWord = (String) Predef$.MODULE$.refArrayOps(tokens.sentenceWords()).last();
        if (lastWord.length() > 1) return false; //This function handles only one char length token
        String beforeLastToken = Character.toString(tokens.originalText().charAt(tokens.originalText().length() - 2));
        if (!(beforeLastToken.equals(" "))) return false;
        return StringPredicates.INSTANCE.inSecondarySet(lastWord.charAt(0));
    }
}
