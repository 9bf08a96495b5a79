/*
 * Supplies the factory for Token through one shared instance in MODULE$, which the private
 * constructor sets when the static initializer runs. It also provides the default value for every
 * create argument after text.
 */
package ginger.wordPrediction;

import scala.None$;
import scala.Option;
import scala.Serializable;
import scala.runtime.AbstractFunction0;

public final class Token$ implements Serializable {

    public static Token$ MODULE$ = null;

    static {
        new Token$();
    }

    private Token$(){
        Token$.MODULE$ = this;
    }

    /**
     * Resolving originalText here means a Token built through create stores a String for its
     * original text rather than an Option.
     */
    public Token create(final String text, int index, boolean isPunctuation, Option originalText, Option knownPattern, boolean isEmoji) {
        // falls back to the token text when no original text is given
        String resolvedOriginalText = (String)originalText.getOrElse(new AbstractFunction0() {
            public final String apply() {
                return text;
            }


        });
        return new Token(text, index, isPunctuation, resolvedOriginalText, knownPattern, isEmoji);
    }

    public int create$default$2(){
        return 0;
    }

    public boolean create$default$3(){
        return false;
    }

    public Option create$default$4(){
        return None$.MODULE$;
    }

    public Option create$default$5(){
        return None$.MODULE$;
    }

    public boolean create$default$6(){
        return false;
    }

    public Token createBeginningOfSentenceToken(){
        // The beginning-of-sentence marker is the text $ at index 0, flagged as punctuation, with
        // no known pattern and not an emoji; its original text resolves to $ itself because none
        // is passed.
        return this.create("$", this.create$default$2(), true, this.create$default$4(), this.create$default$5(), this.create$default$6());
    }
}
