/*
 * Turns a sentence into an indexed sequence of tokens. The splitter breaks the sentence into words
 * and the case normalizer adjusts them. Each normalized word becomes a token carrying its
 * position, an all-letters flag, the word as split, an email/URL pattern and an emoji flag. Full
 * sentences get a beginning-of-sentence token in front, and partial sentences are numbered from a
 * caller-given index with no such token. Both public entry points run inside a PerfTimer section
 * labelled "Tokenization" and wrap the tokens in a TokenizedSentence.
 */
package ginger.wordPrediction.tokenization;

import ginger.support.PerfTimer;
import ginger.support.TextUtils2;
import ginger.wordPrediction.Token;
import ginger.wordPrediction.Token$;
import ginger.wordPrediction.TokenizedSentence;

import scala.MatchError;
import scala.Option;
import scala.Some;
import scala.Tuple2;
import scala.runtime.AbstractFunction0;
import scala.runtime.AbstractFunction1;
import scala.collection.IndexedSeq;
import scala.collection.immutable.IndexedSeq$;
import scala.collection.immutable.List;
import scala.collection.SeqView;
import scala.collection.TraversableLike$class;
import scala.collection.it;

public class SentenceTokenizer implements ISentenceTokenizer {
    private final ISentenceToWordsSplitter sentenceToWordsSplitter;
    private final IWordCaseNormalizer wordCaseNormalizer;
    public final IEmailUrlFinder emailUrlFinder;
    public final IEmoji emoji;

    public SentenceTokenizer(ISentenceToWordsSplitter sentenceToWordsSplitter,
                             IWordCaseNormalizer wordCaseNormalizer,
                             IEmailUrlFinder emailUrlFinder,
                             IEmoji emoji) {
        this.sentenceToWordsSplitter = sentenceToWordsSplitter;
        this.wordCaseNormalizer = wordCaseNormalizer;
        this.emailUrlFinder = emailUrlFinder;
        this.emoji = emoji;
        ISentenceTokenizer$class.$init$(this);
    }


    @Override
    public TokenizedSentence tokenize(final String sentence, final Option originalText) {
        return (TokenizedSentence) PerfTimer.instance.timed("Tokenization", new AbstractFunction0() {
            @Override
            public TokenizedSentence apply() {
                IndexedSeq ap = createTokens(sentence, createTokens$default$2(), createTokens$default$3());
                return new TokenizedSentence(sentence, ap, (String) originalText.getOrElse(new AbstractFunction0() {
                    @Override
                    public String apply() {
                        return sentence;
                    }
                }));
            }
        });
    }

    @Override
    public TokenizedSentence tokenizePartialSentence(final String sentence, final int startIndex) {
        return (TokenizedSentence) PerfTimer.instance.timed("Tokenization", new AbstractFunction0() {
            @Override
            public TokenizedSentence apply() {
                IndexedSeq ap = createTokens(sentence, true, startIndex);
                return new TokenizedSentence(sentence, ap, sentence);
            }
        });
    }

    /**
     * The split words are kept alongside the normalized ones so each token can also record the
     * word as it was split. This relies on the normalizer returning at least as many words as the
     * splitter.
     */
    public IndexedSeq createTokens(String sentence, final boolean isPartial, final int startIndex) {
        final IndexedSeq words = sentenceToWordsSplitter.split(sentence);
        List tokenList = ((TraversableLike$class) ((it) wordCaseNormalizer.normalize(words, !sentence.endsWith(" ")).view().zipWithIndex(SeqView.a.a()))
                .map(new AbstractFunction1() {
                    public Token apply(Tuple2 indexedWord) {
                        if (indexedWord != null) {
                            String s = (String) indexedWord._1();
                            // Token indexes are 1-based, so index 0 stays free for the
                            // beginning-of-sentence token; a partial sentence's start at startIndex.
                            int j = indexedWord._2$mcI$sp();
                            // With isPartial and startIndex 5, the first word gets index 5 rather
                            // than 1. words.apply(j) takes the split word at the same position
                            // before normalization.
                            return Token$.MODULE$.create(s, isPartial ? startIndex + j : j + 1, TextUtils2.instance.isAllLetters(s), new Some(words.apply(j)), emailUrlFinder.getPattern(s), emoji.isEmoji(s));
                        } else {
                            throw new MatchError(indexedWord);
                        }
                    }

                    @Override
                    public Object apply(Object v1) {
                        return apply((Tuple2) v1);
                    }
                }, SeqView.a.a()))
                .toList();
        IndexedSeq tokens;
        if (isPartial) {
            tokens = tokenList.toIndexedSeq();
        } else {
            Token token = Token$.MODULE$.createBeginningOfSentenceToken();
            // Prepending puts the beginning-of-sentence token at position 0, in front of the word
            // tokens that start at index 1.
            tokens = (IndexedSeq) tokenList.toIndexedSeq().$plus$colon(token, IndexedSeq$.MODULE$.canBuildFrom());
        }
        return tokens;
    }

    /**
     * Default for isPartial in a full-sentence tokenization.
     */
    public boolean createTokens$default$2() {
        return false;
    }

    /**
     * Default start index, which is ignored when isPartial is false.
     */
    public int createTokens$default$3() {
        return 0;
    }
}
