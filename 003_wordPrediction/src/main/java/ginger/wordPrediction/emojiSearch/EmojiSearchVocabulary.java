/*
 * Holds the keywords of an emoji database in an array fixed at construction, and answers prefix
 * queries against it. The constructor groups all entries' keywords into counted keywords and
 * stores them in emojiSearchKeywordsSorted. findKeywordsByPrefix lowercases the prefix and looks
 * up an index into that array using PrefixOrdering. If an index is found, getPrefixesAroundIndex
 * gathers the run of neighbouring words that share the prefix.
 */
package ginger.wordPrediction.emojiSearch;

import ginger.b.z;

import scala.math.Ordering.Double$;
import scala.Predef$;
import scala.collection.immutable.Iterable$;
import scala.collection.immutable.Nil$;
import scala.collection.mutable.ListBuffer;
import scala.collection.Seq;
import scala.collection.Seq$;
import scala.collection.TraversableLike;
import scala.collection.TraversableOnce;
import scala.reflect.ClassTag$;

public class EmojiSearchVocabulary implements IEmojiSearchVocabulary {
    /**
     * Created lazily on first use through PrefixOrdering(). It is volatile so that a thread
     * reading a non-null value sees the fully built instance.
     */
    private volatile EmojiSearchVocabulary$PrefixOrdering$ prefixOrdering;
    private final EmojiSearchKeyword[] emojiSearchKeywordsSorted;

    public EmojiSearchVocabulary(EmojiSearchDb emojiSearchDb) {
        emojiSearchKeywordsSorted = (EmojiSearchKeyword[]) ((TraversableOnce) buildKeywords(emojiSearchDb)
                .sortBy(new EmojiSearchVocabulary$$anonfun$1(this), Double$.MODULE$)).toArray(ClassTag$.MODULE$.apply(EmojiSearchKeyword.class));
    }

    /**
     * Checks again while holding the lock, so threads that race past the first null check still
     * create only one ordering.
     */
    private EmojiSearchVocabulary$PrefixOrdering$ computePrefixOrdering() {
        synchronized (this) {
            if (prefixOrdering == null) {
                prefixOrdering = new EmojiSearchVocabulary$PrefixOrdering$(this);
            }
        }
        return prefixOrdering;
    }

    public EmojiSearchVocabulary$PrefixOrdering$ PrefixOrdering() {
        return prefixOrdering == null ? computePrefixOrdering() : prefixOrdering;
    }

    /**
     * Example: entries with keywords [cat, pet] and [cat] give cat with count 2 and pet with count
     * 1. The grouping does not fix the order of the result.
     */
    public Seq buildKeywords(EmojiSearchDb emojiSearchDb) {
        return ((TraversableOnce) ((TraversableLike) emojiSearchDb.emojis()
                .flatMap(new EmojiSearchVocabulary$$anonfun$buildKeywords$1(this), Seq$.MODULE$.canBuildFrom()))
                .groupBy(new EmojiSearchVocabulary$$anonfun$buildKeywords$2(this))
                .map(new EmojiSearchVocabulary$$anonfun$buildKeywords$3(this), Iterable$.MODULE$.canBuildFrom())).toIndexedSeq();
    }

    public EmojiSearchKeyword[] emojiSearchKeywordsSorted() {
        return emojiSearchKeywordsSorted;
    }

    @Override
    public Seq findKeywordsByPrefix(String prefix) {
        // Only the prefix is lowercased; stored words are used as they are, so they are matched
        // against the lowercase form alone.
        String prefixInLower = prefix.toLowerCase();
        int index = z.a.a(prefixInLower, Predef$.MODULE$.refArrayOps((Object[]) emojiSearchKeywordsSorted()).size(),
                new EmojiSearchVocabulary$$anonfun$2(this), PrefixOrdering());
        // A negative index means no word with the prefix was found, and the result is an empty
        // sequence.
        if (index < 0) {
            return (Seq) Seq$.MODULE$.apply(Nil$.MODULE$);
        } else {
            return getPrefixesAroundIndex(prefixInLower, index);
        }
    }

    public Seq getPrefixesAroundIndex(String prefixInLower, int index) {
        ListBuffer matches = new ListBuffer();

        //first add all words from the mid to the beginning
        int i = index - 1;
        while (i >= 0 && emojiSearchKeywordsSorted()[i].word().startsWith(prefixInLower)) {
            matches.$plus$eq(emojiSearchKeywordsSorted()[i]);
            i--;
        }

        //From the mid to the end
        i = index;
        // The length check comes first, so i is never used to read past the end of the array.
        while (emojiSearchKeywordsSorted().length > i && emojiSearchKeywordsSorted()[i].word().startsWith(prefixInLower)) {
            matches.$plus$eq(emojiSearchKeywordsSorted()[i]);
            i++;
        }

        //sort
        return (Seq) matches.a(new EmojiSearchVocabulary$$anonfun$getPrefixesAroundIndex$1(this), PrefixOrdering());
    }
}
