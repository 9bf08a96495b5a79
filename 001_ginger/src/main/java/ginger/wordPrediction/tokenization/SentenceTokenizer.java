/*
 * Turns a sentence into a TokenizedSentence. createTokens splits the text with the injected
 * splitter and passes the pieces to the case normalizer. It then builds one Token per normalized
 * word, carrying its index, an all-tertiary punctuation flag, the raw split text, the e-mail/URL
 * pattern and an emoji flag. tokenize builds a full sentence headed by a beginning-of-sentence
 * token, while tokenizePartialSentence numbers its tokens from a start the caller gives. Both run
 * their work through TimedCache.getOrCompute under the label "Tokenization".
 */
package ginger.wordPrediction.tokenization;

import ginger.text.StringPredicates;
import ginger.text.TimedCache;
import ginger.wordPrediction.Token;
import ginger.wordPrediction.Token$;
import ginger.wordPrediction.TokenizedSentence;
import ginger.wordPrediction.interfaces.FieldType;

import scala.Option;
import scala.Some;
import scala.Predef$;
import scala.collection.IndexedSeq;
import scala.runtime.AbstractFunction0;

public class SentenceTokenizer implements ISentenceTokenizer {
    private final ISentenceToWordsSplitter sentenceToWordsSplitter;
    private final IWordCaseNormalizer wordCaseNormalizer;
    private final IEmailUrlFinder emailUrlFinder;
    private final IEmoji emoji;

    public SentenceTokenizer(ISentenceToWordsSplitter sentenceToWordsSplitter, IWordCaseNormalizer wordCaseNormalizer,
                             IEmailUrlFinder emailUrlFinder, IEmoji emoji) {
        this.sentenceToWordsSplitter = sentenceToWordsSplitter;
        this.wordCaseNormalizer = wordCaseNormalizer;
        this.emailUrlFinder = emailUrlFinder;
        this.emoji = emoji;
        ISentenceTokenizer$class.$init$(this);
    }

    public IndexedSeq ginger$wordPrediction$tokenization$SentenceTokenizer$$createTokens(String sentence, boolean partial, int startIndex, FieldType fieldType) {
        boolean noTrailingSpace = !sentence.endsWith(" ");
        IndexedSeq split = sentenceToWordsSplitter.split(sentence, fieldType);
        // words must be as long as split, because split.apply(wordIndex) below reads the raw piece
        // at the same position.
        IndexedSeq words = wordCaseNormalizer.normalize(split, noTrailingSpace);


        IndexedSeq seq = words;
        int i = seq.length();
        // a full sentence gets a beginning-of-sentence token in front
        if (!partial) {
            i = i + 1;
        }
        // A full sentence's token indexes start at 1, so slot 0 can hold the beginning-of-sentence
        // token; a partial sentence's start at startIndex.
        Token[] tokens = new Token[i];


        for (int wordIndex = 0; wordIndex < (seq.length()); wordIndex++) {
            String text = (String) (seq.apply(wordIndex));
            int index = partial ? startIndex + wordIndex : wordIndex + 1;

            Token token = Token$.MODULE$.create(text, index, StringPredicates.INSTANCE.isAllTertiary(text), new Some(split.apply(wordIndex)), emailUrlFinder.getPattern(text), emoji.isEmoji(text));
            if (partial) {
                tokens[wordIndex] = token;
            } else {
                tokens[wordIndex + 1] = token;
            }
        }
        if (partial) {
            return Predef$.MODULE$.wrapRefArray((Object[]) tokens);
        } else {
            tokens[0] = Token$.MODULE$.createBeginningOfSentenceToken();
            return Predef$.MODULE$.wrapRefArray((Object[]) tokens);
        }
    }

    /**
     * These are the defaults tokenize uses: full mode, where the start index 0 goes unused because
     * full indexes start at 1.
     */
    public boolean ginger$wordPrediction$tokenization$SentenceTokenizer$$createTokens$default$2() {
        return false;
    }

    public int ginger$wordPrediction$tokenization$SentenceTokenizer$$createTokens$default$3() {
        return 0;
    }

    @Override
    public TokenizedSentence tokenize(final String sentence, final Option originalText, final FieldType fieldType) {
        return (TokenizedSentence) TimedCache.instance.getOrCompute("Tokenization", new scala.runtime.AbstractFunction0() {
            @Override
            public final TokenizedSentence apply() {
                boolean partial = ginger$wordPrediction$tokenization$SentenceTokenizer$$createTokens$default$2();
                int startIndex = ginger$wordPrediction$tokenization$SentenceTokenizer$$createTokens$default$3();
                IndexedSeq tokenList = ginger$wordPrediction$tokenization$SentenceTokenizer$$createTokens(sentence, partial, startIndex, fieldType);

                // When originalText is None, the sentence itself serves as the original text.
                return new TokenizedSentence(sentence, tokenList, (String) originalText.getOrElse(new AbstractFunction0() {
                    @Override
                    public final String apply() {
                        return sentence;
                    }
                }));
            }
        });
    }


    @Override
    public TokenizedSentence tokenizePartialSentence(final String sentence, final int startIndex, final FieldType fieldType) {
        return (TokenizedSentence) TimedCache.instance.getOrCompute("Tokenization", new scala.runtime.AbstractFunction0() {
            @Override
            public final TokenizedSentence apply() {
                IndexedSeq tokenList = ginger$wordPrediction$tokenization$SentenceTokenizer$$createTokens(sentence, true, startIndex, fieldType);
                // A partial sentence always uses its own text as the original text.
                return new TokenizedSentence(sentence, tokenList, sentence);
            }
        });

    }
}
