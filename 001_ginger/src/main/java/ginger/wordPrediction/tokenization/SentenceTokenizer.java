package ginger.wordPrediction.tokenization;

import ginger.text.StringPredicates;
import ginger.text.TimedCache;
import ginger.wordPrediction.Token;
import ginger.wordPrediction.Token$;
import ginger.wordPrediction.TokenizedSentence;
import ginger.wordPrediction.interfaces.FieldType;

import scala.bw;
import scala.dg;
import scala.cc;
import scala.collection.ap;
import scala.e.a_2;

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

    /**
     * Without a trailing space the last word may still be being typed, and this flag is passed to
     * the case normalizer.
     */
    public ap ginger$wordPrediction$tokenization$SentenceTokenizer$$createTokens(String sentence, boolean partial, int startIndex, FieldType fieldType) {
        boolean b = !sentence.endsWith(" ");
        ap split = sentenceToWordsSplitter.split(sentence, fieldType);
        ap words = wordCaseNormalizer.normalize(split, b);


        ap seq = words;
        int i = seq.length();
        // a full sentence gets a beginning-of-sentence token in front
        if (!partial) {
            i = i + 1;
        }
        // A full sentence's token indexes start at 1, so slot 0 can hold the beginning-of-sentence
        // token; a partial sentence's start at startIndex.
        Token[] tokens = new Token[i];


        for (int wordIndex = 0; wordIndex < (seq.length()); wordIndex++) {
            String text = (String) (seq.f(wordIndex));
            int index = partial ? startIndex + wordIndex : wordIndex + 1;

            // The word before case normalization is kept with the token. This relies on normalize
            // returning one word per split word, in the same order.
            Token token = Token$.MODULE$.create(text, index, StringPredicates.INSTANCE.isAllTertiary(text), new dg(split.f(wordIndex)), emailUrlFinder.getPattern(text), emoji.isEmoji(text));
            if (partial) {
                tokens[wordIndex] = token;
            } else {
                tokens[wordIndex + 1] = token;
            }
        }
        if (partial) {
            return cc.a.a((Object[]) tokens);
        } else {
            tokens[0] = Token$.MODULE$.createBeginningOfSentenceToken();
            return cc.a.a((Object[]) tokens);
        }
    }

    public boolean ginger$wordPrediction$tokenization$SentenceTokenizer$$createTokens$default$2() {
        return false;
    }

    public int ginger$wordPrediction$tokenization$SentenceTokenizer$$createTokens$default$3() {
        return 0;
    }

    @Override
    public TokenizedSentence tokenize(final String sentence, final bw originalText, final FieldType fieldType) {
        // Both tokenize methods share the cache name "Tokenization".
        return (TokenizedSentence) TimedCache.instance.getOrCompute("Tokenization", new scala.e.a_2() {
            @Override
            public final TokenizedSentence apply() {
                boolean partial = ginger$wordPrediction$tokenization$SentenceTokenizer$$createTokens$default$2();
                int startIndex = ginger$wordPrediction$tokenization$SentenceTokenizer$$createTokens$default$3();
                ap tokenList = ginger$wordPrediction$tokenization$SentenceTokenizer$$createTokens(sentence, partial, startIndex, fieldType);

                // When no original text is given, the sentence itself is used.
                return new TokenizedSentence(sentence, tokenList, (String) originalText.a(new a_2() {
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
        return (TokenizedSentence) TimedCache.instance.getOrCompute("Tokenization", new scala.e.a_2() {
            @Override
            public final TokenizedSentence apply() {
                // Partial mode adds no beginning-of-sentence token, and tokens fill the array from
                // slot 0.
                ap tokenList = ginger$wordPrediction$tokenization$SentenceTokenizer$$createTokens(sentence, true, startIndex, fieldType);
                return new TokenizedSentence(sentence, tokenList, sentence);
            }
        });

    }
}
