/*
 * Function from an array index to the word at that position of the vocabulary's keyword array.
 * findKeywordsByPrefix hands it to the lookup together with the array size.
 */
package ginger.wordPrediction.emojiSearch;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class EmojiSearchVocabulary$$anonfun$2 extends AbstractFunction1 implements Serializable {
    private final EmojiSearchVocabulary outer;

    public EmojiSearchVocabulary$$anonfun$2(EmojiSearchVocabulary outer) {
        this.outer = outer;
    }

    @Override
    public final Object apply(Object index) {
        return apply(BoxesRunTime.unboxToInt(index));
    }

    public final String apply(int index) {
        // It reads the array on every call. An index outside 0 to length-1 throws
        // ArrayIndexOutOfBoundsException.
        return outer.emojiSearchKeywordsSorted()[index].word();
    }
}
