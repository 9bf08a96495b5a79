/*
 * Tests code points against a supplied set of emoji code points. The String form looks only at the
 * first code point, so it needs a non-empty word.
 */
package ginger.wordPrediction.tokenization;

import java.util.HashSet;

import scala.runtime.BoxesRunTime;

public class Emoji implements IEmoji {
    private final HashSet emojiCollection;

    public Emoji( HashSet emojiCollection ) { this.emojiCollection = emojiCollection; }

    public boolean isEmoji( int codePoint ) { return emojiCollection.contains( BoxesRunTime.boxToInteger( codePoint ) ); }

    @Override
    public boolean isEmoji( String word ) { return isEmoji( word.codePointAt( 0 ) ); }
}
