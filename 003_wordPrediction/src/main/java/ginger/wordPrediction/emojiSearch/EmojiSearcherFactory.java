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

import scala.cc;
import scala.collection.ap;
import scala.collection.c.ak;
import scala.collection.d.fb;
import scala.collection.ek;
import scala.collection.el;
import scala.collection.hd;
import scala.collection.ig;
import scala.dw;

public class EmojiSearcherFactory implements IEmojiSearcherFactory {
    /**
     * Same grouping as in EmojiSearchVocabulary: one keyword per distinct string, with its count.
     */
    private ek buildEmojiSearchKeywords(IEmojiSearchDb emojiSearchDb) {
        return ((ig) ((hd) emojiSearchDb.emojis()
                .flatMap(new EmojiSearcherFactory$$anonfun$buildEmojiSearchKeywords$1(this), el.a.c()))
                .groupBy(new EmojiSearcherFactory$$anonfun$buildEmojiSearchKeywords$2(this))
                .map(new EmojiSearcherFactory$$anonfun$buildEmojiSearchKeywords$3(this), ak.a.d())).toIndexedSeq();
    }

    public IEmojiSearcher buildSearcher(String languageFolder, IEmoji emoji,
            ISentenceTokenizer sentenceTokenizer,
            ReplaceLetterWithAndWithoutQuickFixVariationsCreator replaceLettersVariationsCreator) {
        // The database path is languageFolder followed by "/EmojiSearchDb.csv".
        String emojiSearchDbFileName = new fb().d(languageFolder).d("/EmojiSearchDb.csv").toString();

        // A missing file gives null rather than a searcher, so callers must check for null.
        if (!new File(emojiSearchDbFileName).exists()) {
            return null;
        } else {
            // Keeps only the entries whose emoji the given IEmoji accepts.
            ek emojiEntries = (ek) EmojiDbEntry$.MODULE$
                    .fromFile(emojiSearchDbFileName)
                    .filter(new EmojiSearcherFactory$$anonfun$1(this, emoji));
            EmojiSearchDb emojiSearchDb = new EmojiSearchDb(emojiEntries);
            // This result is computed but never passed to any component built below.
            ek emojiSearchKeywords = buildEmojiSearchKeywords(emojiSearchDb);
            EmojiToQuerySimilarityCalculator emojiToQuerySimilarityCalculator = new EmojiToQuerySimilarityCalculator();

            // The same caching creator is shared by the term similarity step and the keyword
            // finder, so both read the same cache.
            CachingPrefixVariationsCreator emojiVariationsCreator = new CachingPrefixVariationsCreator(new MultiplePrefixVariationsCreator((ap) dw.a.b()
                    .a(cc.a.a((Object[]) new IPrefixVariationsCreator[]{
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
            SimiliarKeywordsFinder similiarKeywordsFinder = new SimiliarKeywordsFinder(emojisVocabulary, emojiVariationsCreator, t2t);
            // The 3 is passed through to ByKeywordPrefixEmojiQueryBuilder as given.
            ByKeywordPrefixEmojiQueryBuilder emojiQueryBuilder = new ByKeywordPrefixEmojiQueryBuilder(sentenceTokenizer, similiarKeywordsFinder, 3);

            return new EmojiSearcher(emojiQueryBuilder, emojiSearchDb, emojiToQuerySimilarityCalculator);
        }
    }

}
