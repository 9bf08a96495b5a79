/*
 * Assembles an emoji searcher from a data directory. It loads the search database from a CSV file
 * in that directory and keeps only rows whose emoji the given lookup recognises. It then wires a
 * query builder that expands typed prefixes into spelling variations and matches them to the
 * database's keywords. One caching variation creator and one prefix-to-keyword calculator are
 * shared along that chain. When the CSV file is absent, no searcher is built and null is returned.
 */
package ginger.wordPrediction.emojiSearch;

import ginger.wordPrediction.spelling.CachingPrefixVariationsCreator;
import ginger.wordPrediction.spelling.IPrefixVariationsCreator;
import ginger.wordPrediction.spelling.MultiplePrefixVariationsCreator;
import ginger.wordPrediction.spelling.OriginalVariationCreator;
import ginger.wordPrediction.spelling.ReplaceLetterWithAndWithoutQuickFixVariationsCreator;
import ginger.wordPrediction.spelling.SwitchLettersVariationsCreator;
import ginger.wordPrediction.tokenization.IEmoji;
import ginger.wordPrediction.tokenization.ISentenceTokenizer;

import java.io.File;

import scala.Predef$;
import scala.collection.SeqLike;
import scala.collection.IndexedSeq;
import scala.collection.immutable.Iterable$;
import scala.collection.mutable.StringBuilder;
import scala.collection.Seq;
import scala.collection.Seq$;
import scala.collection.TraversableLike;
import scala.collection.TraversableOnce;
import scala.Tuple2;
import scala.package$;
import scala.runtime.AbstractFunction1;

public class EmojiSearcherFactory implements IEmojiSearcherFactory {

    /**
     * Counts how often each keyword appears across all entries: keywords are flattened, grouped by
     * the word itself, and each group becomes a keyword paired with its group size. Example:
     * entries with keywords [smile, happy] and [happy] give happy with 2 and smile with 1. The
     * result follows the grouping map's iteration, not a sorted order.
     */
    private Seq buildEmojiSearchKeywords(IEmojiSearchDb emojiSearchDb) {
        return ((TraversableOnce) ((TraversableLike) emojiSearchDb.emojis()
                .flatMap(new AbstractFunction1() {
                    @Override public Object apply(Object emoji) {
                        return ((IEmojiDbEntry) emoji).keywords();
                    }
                }, Seq$.MODULE$.canBuildFrom()))
                .groupBy(new AbstractFunction1() {
                    @Override public Object apply(Object v1) {
                        return (String) v1;
                    }
                }).map(new AbstractFunction1() {
                    @Override
                    public Object apply(Object o) {
                        Tuple2 keyWordAndOccurrences = (Tuple2) o;
                        return new EmojiSearchKeyword((String) keyWordAndOccurrences._1(), ((SeqLike) keyWordAndOccurrences._2()).length());
                    }
                }, Iterable$.MODULE$.canBuildFrom()))
                .toIndexedSeq();
    }


    public IEmojiSearcher buildSearcher(String dataPath,
                                        final IEmoji emojiLookup,
                                        ISentenceTokenizer sentenceTokenizer,
                                        ReplaceLetterWithAndWithoutQuickFixVariationsCreator quickFixVariationCreator) {
        final String emojiSearchDbPath = new StringBuilder().append(dataPath).append("/EmojiSearchDb.csv").toString();

        final File file = new File(emojiSearchDbPath);
        if (file.exists()) {
            // Rows whose emoji the lookup does not recognise are dropped before the database is
            // built, so they can never appear in search results.
            final EmojiSearchDb db = new EmojiSearchDb((Seq) EmojiDbEntry$.MODULE$.fromFile(emojiSearchDbPath).filter(new AbstractFunction1() {
                @Override public Object apply(Object v1) {
                    return emojiLookup.isEmoji(((EmojiDbEntry) v1).emoji());
                }
            }));

            buildEmojiSearchKeywords(db);
            final EmojiToQuerySimilarityCalculator emojiToQuerySimilarityCalculator = new EmojiToQuerySimilarityCalculator();
            // Variations come from three creators in this order: the prefix as typed, letter
            // swaps, then the supplied quick-fix creator; the caching wrapper sits outside all
            // three.
            final CachingPrefixVariationsCreator cachingPrefixVariationsCreator = new CachingPrefixVariationsCreator(new MultiplePrefixVariationsCreator((IndexedSeq) package$.MODULE$.IndexedSeq().apply(Predef$.MODULE$.wrapRefArray(new IPrefixVariationsCreator[]{
                    new OriginalVariationCreator(),
                    new SwitchLettersVariationsCreator(),
                    quickFixVariationCreator
            }))));
            final PrefixVariationToKeywordSimilarityCalculator prefixVariationToKeywordSimilarityCalculator = new PrefixVariationToKeywordSimilarityCalculator();
            new BestVariationTermToKeywordSimilarityCalculator(cachingPrefixVariationsCreator, prefixVariationToKeywordSimilarityCalculator);
            final EmojiSearchVocabulary emojiSearchVocabulary = new EmojiSearchVocabulary(db);
            // Receives the same caching creator and prefix calculator instances built above, not
            // new ones.
            final SimiliarKeywordsFinder similiarKeywordsFinder = new SimiliarKeywordsFinder(emojiSearchVocabulary, cachingPrefixVariationsCreator, prefixVariationToKeywordSimilarityCalculator);
            final ByKeywordPrefixEmojiQueryBuilder queryBuilder = new ByKeywordPrefixEmojiQueryBuilder(sentenceTokenizer, similiarKeywordsFinder, 3);
            return new EmojiSearcher(queryBuilder, db, emojiToQuerySimilarityCalculator);
        }

        return null;
    }
}
