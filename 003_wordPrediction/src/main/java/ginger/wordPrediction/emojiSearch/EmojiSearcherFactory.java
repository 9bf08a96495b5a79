/*
 * Assembles an emoji searcher for one language folder from the file EmojiSearchDb.csv inside it.
 * buildSearcher reads and filters the entries, then builds the search database and its keyword
 * vocabulary. It also builds a cached set of prefix-variation creators, a similar-keyword finder
 * and a query builder. It hands the builder, the database and a new similarity calculator to
 * EmojiSearcher. When the file is absent it returns null, so callers must check for that.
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
import scala.collection.IndexedSeq;
import scala.collection.immutable.Iterable$;
import scala.collection.mutable.StringBuilder;
import scala.collection.Seq;
import scala.collection.Seq$;
import scala.collection.TraversableLike;
import scala.collection.TraversableOnce;
import scala.package$;

public class EmojiSearcherFactory implements IEmojiSearcherFactory {
    /**
     * Counts how often each keyword appears across all entries. For example, keywords [cat, pet]
     * and [cat] give cat with 2 and pet with 1. The order of the result is not fixed.
     */
    private Seq buildEmojiSearchKeywords(IEmojiSearchDb emojiSearchDb) {
        return ((TraversableOnce) ((TraversableLike) emojiSearchDb.emojis()
                .flatMap(new EmojiSearcherFactory$$anonfun$buildEmojiSearchKeywords$1(this), Seq$.MODULE$.canBuildFrom()))
                .groupBy(new EmojiSearcherFactory$$anonfun$buildEmojiSearchKeywords$2(this))
                .map(new EmojiSearcherFactory$$anonfun$buildEmojiSearchKeywords$3(this), Iterable$.MODULE$.canBuildFrom())).toIndexedSeq();
    }

    public IEmojiSearcher buildSearcher(String languageFolder, IEmoji emoji,
            ISentenceTokenizer sentenceTokenizer,
            ReplaceLetterWithAndWithoutQuickFixVariationsCreator replaceLettersVariationsCreator) {
        // The path is formed by plain concatenation, so folder "en" gives "en/EmojiSearchDb.csv".
        String emojiSearchDbFileName = new StringBuilder().append(languageFolder).append("/EmojiSearchDb.csv").toString();

        if (!new File(emojiSearchDbFileName).exists()) {
            // A missing file gives null rather than an exception, so every caller must handle a
            // null searcher.
            return null;
        } else {
            // Rows whose emoji the given IEmoji rejects are dropped here. The database, vocabulary
            // and searcher therefore see only accepted emojis.
            Seq emojiEntries = (Seq) EmojiDbEntry$.MODULE$
                    .fromFile(emojiSearchDbFileName)
                    .filter(new EmojiSearcherFactory$$anonfun$1(this, emoji));
            EmojiSearchDb emojiSearchDb = new EmojiSearchDb(emojiEntries);
            Seq emojiSearchKeywords = buildEmojiSearchKeywords(emojiSearchDb);
            EmojiToQuerySimilarityCalculator emojiToQuerySimilarityCalculator = new EmojiToQuerySimilarityCalculator();

            // Three creators are combined in this order: an OriginalVariationCreator, a
            // SwitchLettersVariationsCreator and the caller's replacement creator. The combined
            // creator is wrapped in a cache, and this one cached instance is passed on to later
            // objects.
            CachingPrefixVariationsCreator emojiVariationsCreator = new CachingPrefixVariationsCreator(new MultiplePrefixVariationsCreator((IndexedSeq) package$.MODULE$.IndexedSeq()
                    .apply(Predef$.MODULE$.wrapRefArray((Object[]) new IPrefixVariationsCreator[]{
                            new OriginalVariationCreator(),
                            new SwitchLettersVariationsCreator(),
                            replaceLettersVariationsCreator
                    }))));
            PrefixVariationToKeywordSimilarityCalculator t2t = new PrefixVariationToKeywordSimilarityCalculator();
            BestVariationTermToKeywordSimilarityCalculator termToWordSimilarityCalculator = new BestVariationTermToKeywordSimilarityCalculator(
                    emojiVariationsCreator,
                    t2t
            );
            EmojiSearchVocabulary emojisVocabulary = new EmojiSearchVocabulary(emojiSearchDb);
            // The finder receives the vocabulary together with the same cached variation creator
            // and the same t2t calculator made just above.
            SimiliarKeywordsFinder similiarKeywordsFinder = new SimiliarKeywordsFinder(emojisVocabulary, emojiVariationsCreator, t2t);
            ByKeywordPrefixEmojiQueryBuilder emojiQueryBuilder = new ByKeywordPrefixEmojiQueryBuilder(sentenceTokenizer, similiarKeywordsFinder, 3);

            // The searcher gets the filtered database and the new similarity calculator. The
            // vocabulary and the finder reach it only through the query builder.
            return new EmojiSearcher(emojiQueryBuilder, emojiSearchDb, emojiToQuerySimilarityCalculator);
        }
    }

}
