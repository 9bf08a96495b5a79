/*
 * Finds emoji keywords that resemble one query token. find asks the prefix variations creator for
 * the token's variations and fetches every vocabulary keyword matching each variation's prefix.
 * Each hit is scored with the variation-to-keyword calculator and wrapped as a KeywordSimilarity.
 * Results from all variations are concatenated in order and not merged, so a keyword reached from
 * several variations appears once per variation, each with its own score.
 */
package ginger.wordPrediction.emojiSearch;

import ginger.wordPrediction.Token;
import ginger.wordPrediction.spelling.IPrefixVariationsCreator;
import ginger.wordPrediction.spelling.PrefixVariation;

import scala.collection.Iterable;
import scala.collection.Iterable$;
import scala.collection.Seq;
import scala.collection.Seq$;
import scala.collection.TraversableOnce;
import scala.runtime.AbstractFunction1;

public class SimiliarKeywordsFinder implements ISimiliarKeywordsFinder {

    private final IPrefixVariationsCreator prefixVariationsBuilder;
    /**
     * Read by the anonymous functions inside find; both fields are assigned once in the
     * constructor and never changed.
     */
    public final IEmojiSearchVocabulary ginger$wordPrediction$emojiSearch$SimiliarKeywordsFinder$$emojiSearchVocabulary;
    public final IPrefixVariationToKeywordSimilarityCalculator ginger$wordPrediction$emojiSearch$SimiliarKeywordsFinder$$variatonToKeywordSimilarityCaclulator;

    public SimiliarKeywordsFinder(IEmojiSearchVocabulary emojiSearchVocabulary,
                                  IPrefixVariationsCreator prefixVariationsBuilder,
                                  IPrefixVariationToKeywordSimilarityCalculator variatonToKeywordSimilarityCaclulator) {
        this.ginger$wordPrediction$emojiSearch$SimiliarKeywordsFinder$$emojiSearchVocabulary = emojiSearchVocabulary;
        this.prefixVariationsBuilder = prefixVariationsBuilder;
        this.ginger$wordPrediction$emojiSearch$SimiliarKeywordsFinder$$variatonToKeywordSimilarityCaclulator = variatonToKeywordSimilarityCaclulator;
    }

    @Override
    public Seq find(Token queryTermToken) {
        // The second argument is passed as false; a token with no variations yields an empty Seq.
        return ((TraversableOnce) (Iterable) prefixVariationsBuilder.getVariations(queryTermToken, false)
            .flatMap(new AbstractFunction1() {
                public Seq apply(final PrefixVariation v) {
                    // Each keyword found here is scored against the same variation v whose prefix
                    // found it.
                    return (Seq) ginger$wordPrediction$emojiSearch$SimiliarKeywordsFinder$$emojiSearchVocabulary.findKeywordsByPrefix(v.prefix())
                        .map(new AbstractFunction1() {
                            public KeywordSimilarity apply(EmojiSearchKeyword kw) {
                                // Holds the calculator's score for this variation and keyword.
                                return new KeywordSimilarity(
                                    ginger$wordPrediction$emojiSearch$SimiliarKeywordsFinder$$variatonToKeywordSimilarityCaclulator.calculateSimilarity(v, kw),
                                    kw);

                            }

                            @Override
                            public Object apply(Object v1) {
                                return apply((EmojiSearchKeyword) v1);
                            }
                        }, Seq$.MODULE$.canBuildFrom());
                }

                @Override
                public Object apply(Object v1) {
                    return apply((PrefixVariation) v1);
                }
            }, Iterable$.MODULE$.canBuildFrom()))
            .toSeq();
    }
}
