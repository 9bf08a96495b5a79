/*
 * Builds a sorted keyword index from an EmojiSearchDb and answers prefix queries against it. The
 * constructor flattens every entry's keywords, merges identical words into one EmojiSearchKeyword
 * that counts their occurrences, and stores the result in an array sorted by word.
 * findKeywordsByPrefix lowercases the term and binary-searches the array with PrefixOrdering to
 * land on some word that carries the prefix. getPrefixesAroundIndex then walks outward from that
 * hit to collect the whole run of matches.
 */
package ginger.wordPrediction.emojiSearch;

import ginger.text.BinarySearch;

import scala.Function1;
import scala.Predef$;
import scala.Tuple2;
import scala.math.Ordering;
import scala.math.Ordering$class;
import scala.math.PartialOrdering$class;
import scala.collection.SeqLike;
import scala.collection.mutable.ListBuffer;
import scala.collection.Seq;
import scala.collection.Seq$;
import scala.collection.TraversableLike;
import scala.collection.TraversableOnce;
import scala.collection.immutable.Iterable$;
import scala.collection.immutable.Nil$;
import scala.math.Ordering.String$;
import scala.reflect.ClassTag$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

public class EmojiSearchVocabulary implements IEmojiSearchVocabulary {
    /**
     * Sorted ascending by word under plain String ordering, and never modified after construction.
     * The neighbourhood scan relies on all words that share a prefix sitting next to each other
     * here.
     */
    private final EmojiSearchKeyword[] emojiSearchKeywordsSorted;
    /**
     * Created on first use through PrefixOrdering(). It is volatile so that a reader who sees it
     * non-null also sees a fully built object.
     */
    private volatile PrefixOrdering prefixOrdering;

    // Treats a word that starts with the searched prefix as equal to it.
    public class PrefixOrdering implements Ordering {
        public PrefixOrdering() {
            PartialOrdering$class.$init$(this);
            Ordering$class.$init$(this);
        }

        @Override
        public boolean gt(Object x, Object y) {
            return Ordering$class.gt(this, x, y);
        }

        @Override
        public boolean lt(Object x, Object y) {
            return Ordering$class.lt(this, x, y);
        }

        @Override
        public boolean lteq(Object x, Object y) {
            return Ordering$class.lteq(this, x, y);
        }

        @Override
        public Ordering on(scala.Function1 f) {
            return Ordering$class.on(this, f);
        }

        @Override
        public int compare(Object a, Object b) {
            return compare((String) a, (String) b);
        }

        public int compare(String a, String b) {
            // Returns 0 when a begins with b, and plain String comparison otherwise. For example,
            // compare("smile","sm") is 0 and compare("apple","sm") is negative, so a search with
            // this ordering can stop at any word that carries the prefix.
            return a.startsWith(b) ? 0 : a.compareTo(b);
        }

        @Override
        public Ordering reverse() {
            return Ordering$class.reverse(this);
        }
    }

    private PrefixOrdering createPrefixOrdering() {
        // The lock makes sure only one instance is stored even when several threads read null at
        // the same time.
        synchronized (this) {
            if (this.prefixOrdering == null) {
                this.prefixOrdering = new PrefixOrdering();
            }
            BoxedUnit unit = BoxedUnit.UNIT;
        }
        return this.prefixOrdering;
    }

    public EmojiSearchVocabulary(EmojiSearchDb db) {
        // Sorts by word with the standard case-sensitive String ordering and copies the result
        // into a typed array for index access. The words keep their case as loaded, while
        // findKeywordsByPrefix lowercases the query.
        this.emojiSearchKeywordsSorted = (EmojiSearchKeyword[]) ((TraversableOnce) buildKeywords(db).sortBy(
                new scala.runtime.AbstractFunction1() {
                    @Override
                    public final Object apply(Object keyword) {
                        return apply((EmojiSearchKeyword) keyword);
                    }

                    public final String apply(EmojiSearchKeyword keyword) {
                        return keyword.word();
                    }
                }, String$.MODULE$)).toArray(scala.reflect.ClassTag$.MODULE$.apply(EmojiSearchKeyword.class));
    }

    public Seq buildKeywords(EmojiSearchDb db) {
        // Duplicates survive the flattening, so a word listed by three entries forms a group of
        // three and gets frequency 3.
        return ((TraversableOnce) ((TraversableLike) db.emojis().flatMap(new scala.runtime.AbstractFunction1() {
            @Override
            public final Object apply(Object entry) {
                return apply((IEmojiDbEntry) entry);
            }

            public final Seq apply(IEmojiDbEntry entry) {
                return entry.keywords();
            }
        }, Seq$.MODULE$.canBuildFrom())).groupBy(new scala.runtime.AbstractFunction1() {
            @Override
            public final Object apply(Object word) {
                return apply((String) word);
            }

            public final String apply(String word) {
                return word;
            }
        }).map(new scala.runtime.AbstractFunction1() {
            @Override
            public final Object apply(Object group) {
                return apply((Tuple2) group);
            }

            // Each group's key is the word and its size is the count. For example, "happy" from
            // two entries and "sad" from one give (happy, 2) and (sad, 1); the grouping has no
            // defined order, and the constructor sorts afterwards.
            public final EmojiSearchKeyword apply(Tuple2 group) {
                return new EmojiSearchKeyword((String) group._1(), ((SeqLike) group._2()).length());
            }
        }, Iterable$.MODULE$.canBuildFrom())).toIndexedSeq();
    }

    public PrefixOrdering PrefixOrdering() {
        // The fast path reads the volatile field without locking; only a null read goes to the
        // synchronized creator.
        return this.prefixOrdering == null ? createPrefixOrdering() : this.prefixOrdering;
    }

    public Seq findKeywordsByPrefix(String term) {
        String prefix = term.toLowerCase();
        int index = BinarySearch.instance.indexOfWithComparator(prefix,
                Predef$.MODULE$.refArrayOps((Object[]) emojiSearchKeywordsSorted()).size(),
                new scala.runtime.AbstractFunction1() {
                    @Override
                    public final Object apply(Object position) {
                        return apply(BoxesRunTime.unboxToInt(position));
                    }

                    public final String apply(int position) {
                        return EmojiSearchVocabulary.this.emojiSearchKeywordsSorted()[position].word();
                    }
                }, PrefixOrdering());
        // Any negative index yields an empty Seq; otherwise the hit seeds the neighbourhood scan.
        return index < 0 ? (Seq) Seq$.MODULE$.apply(Nil$.MODULE$) : getPrefixesAroundIndex(prefix, index);
    }

    public Seq getPrefixesAroundIndex(String prefix, int index) {
        ListBuffer matches = new ListBuffer();
        // Scans left from just before the hit until a word lacks the prefix. For example, with
        // [sad, smile, smirk, sun], prefix "sm" and a hit at index 2, the left scan adds smile,
        // the right scan adds smirk, and the result is [smile, smirk].
        for (int i = index - 1; i >= 0 && emojiSearchKeywordsSorted()[i].word().startsWith(prefix); i--) {
            matches.$plus$eq(emojiSearchKeywordsSorted()[i]);
        }
        // Starts at the hit itself so it is added exactly once. The length check comes before the
        // array access.
        for (int i = index; emojiSearchKeywordsSorted().length > i && emojiSearchKeywordsSorted()[i].word().startsWith(prefix); i++) {
            matches.$plus$eq(emojiSearchKeywordsSorted()[i]);
        }
        // Sorting with the plain string ordering gives lexicographic order among matches.
        return (Seq) matches.sortBy(new scala.runtime.AbstractFunction1() {
            @Override
            public final Object apply(Object keyword) {
                return apply((EmojiSearchKeyword) keyword);
            }

            public final String apply(EmojiSearchKeyword keyword) {
                return keyword.word();
            }
        }, String$.MODULE$);
    }

    public EmojiSearchKeyword[] emojiSearchKeywordsSorted() {
        return this.emojiSearchKeywordsSorted;
    }
}
