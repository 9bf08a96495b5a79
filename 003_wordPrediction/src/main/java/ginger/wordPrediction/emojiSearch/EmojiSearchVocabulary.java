package ginger.wordPrediction.emojiSearch;

import ginger.b.z;

import scala.c.at;
import scala.cc;
import scala.collection.c.ak;
import scala.collection.c.bs;
import scala.collection.d.ec;
import scala.collection.ek;
import scala.collection.el;
import scala.collection.hd;
import scala.collection.ig;
import scala.d.g;

/**
 * Keeps every distinct keyword in an array sorted by word, so prefix lookups can use binary
 * search.
 */
public class EmojiSearchVocabulary implements IEmojiSearchVocabulary {
    private volatile EmojiSearchVocabulary$PrefixOrdering$ prefixOrdering;
    private final EmojiSearchKeyword[] emojiSearchKeywordsSorted;

    public EmojiSearchVocabulary(EmojiSearchDb emojiSearchDb) {
        // The sort key is the word alone, so the array order matches the string order that
        // PrefixOrdering falls back to.
        emojiSearchKeywordsSorted = (EmojiSearchKeyword[]) ((ig) buildKeywords(emojiSearchDb)
                .a(new EmojiSearchVocabulary$$anonfun$1(this), at.a)).toArray(g.a.a(EmojiSearchKeyword.class));
    }

    private EmojiSearchVocabulary$PrefixOrdering$ computePrefixOrdering() {
        // Double-checked lazy creation, which works only because the field is volatile.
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
     * Flattens every emoji's keywords and groups identical strings, giving one EmojiSearchKeyword
     * per word, counted once per occurrence.
     */
    public ek buildKeywords(EmojiSearchDb emojiSearchDb) {
        return ((ig) ((hd) emojiSearchDb.emojis()
                .flatMap(new EmojiSearchVocabulary$$anonfun$buildKeywords$1(this), el.a.c()))
                .groupBy(new EmojiSearchVocabulary$$anonfun$buildKeywords$2(this))
                .map(new EmojiSearchVocabulary$$anonfun$buildKeywords$3(this), ak.a.d())).toIndexedSeq();
    }

    public EmojiSearchKeyword[] emojiSearchKeywordsSorted() {
        return emojiSearchKeywordsSorted;
    }

    @Override
    public ek findKeywordsByPrefix(String prefix) {
        // Only the prefix is lowercased here, so stored keywords must already be lowercase or they
        // will not match.
        String prefixInLower = prefix.toLowerCase();
        int index = z.a.a(prefixInLower, cc.a.b((Object[]) emojiSearchKeywordsSorted()).size(),
                new EmojiSearchVocabulary$$anonfun$2(this), PrefixOrdering());
        // A negative index means no keyword starts with the prefix, and an empty sequence is
        // returned.
        if (index < 0) {
            return (ek) el.a.a(bs.a);
        } else {
            return getPrefixesAroundIndex(prefixInLower, index);
        }
    }

    /**
     * All prefix matches sit in one contiguous run of the sorted array; this walks outward from
     * the index that was found.
     */
    public ek getPrefixesAroundIndex(String prefixInLower, int index) {
        ec matches = new ec();

        //first add all words from the mid to the beginning
        int i = index - 1;
        while (i >= 0 && emojiSearchKeywordsSorted()[i].word().startsWith(prefixInLower)) {
            matches.a(emojiSearchKeywordsSorted()[i]);
            i--;
        }

        //From the mid to the end
        i = index;
        while (emojiSearchKeywordsSorted().length > i && emojiSearchKeywordsSorted()[i].word().startsWith(prefixInLower)) {
            matches.a(emojiSearchKeywordsSorted()[i]);
            i++;
        }

        //sort
        return (ek) matches.a(new EmojiSearchVocabulary$$anonfun$getPrefixesAroundIndex$1(this), PrefixOrdering());
    }
}
