package ginger.wordPrediction;

import ginger.support.CollectionBridge;
import ginger.support.LittleEndianHolder;
import ginger.support.TextUtils2;
import ginger.wordPrediction.interfaces.PredictionMode;
import ginger.wordPrediction.swipe.ISwipeInfo;
import ginger.wordPrediction.tokenization.ISentenceTokenizer;

import scala.cc;
import scala.collection.ap;
import scala.collection.aq;
import scala.collection.bd;
import scala.collection.c.fh;
import scala.collection.ev;
import scala.collection.hc;
import scala.collection.if_;
import scala.d.g;
import scala.e.u;

/**
 * Asks the inner generator for suggestions and, while fewer than numberOfWantedResults
 * were found, asks again with the last character of the sentence dropped. Suggestions
 * found that way are marked as backtracking.
 */
public class BacktrackingSuggestionGenerator
    implements ISuggestionGenerator {
  private final ISuggestionGenerator inner;
  private final int numberOfWantedResults;
  private final ISentenceTokenizer sentenceTokenizer;

  private ap getDetailedSuggestionsRecursive(
      TokenizedSentence tokenizedContext,
      ap previousResults,
      boolean hasBacktraced) {
    TokenizedSentence context = tokenizedContext;
    ap results = this.inner.getDetailedSuggestions(context);

    if (hasBacktraced) {
      results =
          cc.a.a(
              (Object[])
                  ((if_)
                          results
                              .j_()
                              .h(new BacktrackingSuggestionGenerator$$anonfun$getDetailedSuggestionsRecursive$1(this))
                              .map(
                                  new BacktrackingSuggestionGenerator$$anonfun$getDetailedSuggestionsRecursive$2(this),
                                  ev.a.a()))
                      .toArray(g.a.a(DetailedSuggestion.class)));
    }

    ap newAggregatedSuggestions =
        (ap) ((bd) previousResults.$plus$plus(results, aq.a.c())).take(this.numberOfWantedResults);

    boolean hasResults =
        newAggregatedSuggestions.size() == this.numberOfWantedResults
            || context.sentence().isEmpty();

    if (hasResults) {
      return newAggregatedSuggestions;

    } else if (PredictionMode.Prediction.equals(context.predictionMode())) {
      return newAggregatedSuggestions;
    } else if (TextUtils2.instance.isSymbolChar(u.b((new fh(cc.a.a(context.sentence()))).last()))) {
      return newAggregatedSuggestions;

    } else if (((Token) context
            .tokens()
            .last())
        .knownPattern()
        .d()) {
      return newAggregatedSuggestions;
    } else {
      String nextSentence = (String) (new fh(cc.a.a(context.sentence()))).dropRight(1);

      if (nextSentence.endsWith(" ") || nextSentence.isEmpty()) {
        return newAggregatedSuggestions;
      } else {
        context = this.tokenizeNewSentence(nextSentence, context);

        return this.getDetailedSuggestionsRecursive(
            context, newAggregatedSuggestions, true);
      }
    }
  }

  private TokenizedSentence tokenizeNewSentence(
      String newSentence, TokenizedSentence originalContext) {
    Token lastToken = (Token) originalContext.tokens().last();
    hc tokensWithoutLast = (hc) originalContext.tokens().dropRight(1);
    ap newSentencTailTokens =
        this.sentenceTokenizer
            .tokenizePartialSentence(
                TextUtils2.instance.dropLastChars(lastToken.originalText(), 1),
                lastToken.index())
            .tokens();

    ap newTokensNarrow =
        (ap) tokensWithoutLast.$plus$plus(
            newSentencTailTokens, aq.a.c());

    TokenizedSentence tokenizedSentence =
        new TokenizedSentence(
            newSentence,
            newTokensNarrow,
            TextUtils2.instance.dropLastChars(originalContext.originalText(), 1));

    return tokenizedSentence;
  }

  public final ap getDetailedSuggestions(
      final TokenizedSentence tokenizedContext) {
    ap emptyResult = LittleEndianHolder.instance.getBuffer();

    ap detailedSuggestions =
        this.getDetailedSuggestionsRecursive(tokenizedContext, emptyResult, false);

    ap textOnlySuggestions =
        (ap)
                CollectionBridge.instance.toOps((bd) detailedSuggestions)
            .a(
                new BacktrackingSuggestionGenerator$$anonfun$getDetailedSuggestions$1(this),
                aq.a.c());

    return textOnlySuggestions;
  }

  public ap getSwipeDetailedSuggestions(
      TokenizedSentence tokenizedContext, ISwipeInfo swipeInfo) {
    return this.inner.getSwipeDetailedSuggestions(tokenizedContext, swipeInfo);
  }

  public DetailedSuggestion ginger$wordPrediction$BacktrackingSuggestionGenerator$$setIsBacktracking(
      DetailedSuggestion s) {
    return s.copy(
        s.copy$default$1(),
        s.copy$default$2(),
        s.copy$default$3(),
        false,
        s.copy$default$5(),
        false,
        true,
        s.copy$default$8(),
        s.copy$default$9());
  }

  public void updatePersonalVocab(TokenizedSentence currentTokenizedSentence) {
    inner.updatePersonalVocab(currentTokenizedSentence);
  }

  public BacktrackingSuggestionGenerator(
      ISuggestionGenerator inner,
      int numberOfWantedResults,
      ISentenceTokenizer sentenceTokenizer) {
    this.inner = inner;
    this.numberOfWantedResults = numberOfWantedResults;
    this.sentenceTokenizer = sentenceTokenizer;
  }
}
