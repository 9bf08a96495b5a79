/*
 * Each round calls the inner generator, appends its results after those already gathered and trims
 * to numberOfWantedResults, so earlier rounds with longer context take precedence. Rounds after
 * the first keep only suggestions whose text contains a space. Shortening also retokenizes:
 * tokenizeNewSentence re-splits just the shortened last token with the sentence tokenizer and
 * keeps the other tokens. The public result is reduced to suggestion texts.
 */
package ginger.wordPrediction;

import ginger.support.CollectionBridge;
import ginger.support.LittleEndianHolder;
import ginger.support.TextUtils2;
import ginger.wordPrediction.interfaces.PredictionMode;
import ginger.wordPrediction.swipe.ISwipeInfo;
import ginger.wordPrediction.tokenization.ISentenceTokenizer;

import scala.Predef$;
import scala.collection.IndexedSeq;
import scala.collection.IndexedSeq$;
import scala.collection.IterableLike;
import scala.collection.c.fh;
import scala.collection.SeqView;
import scala.collection.Traversable$class;
import scala.collection.TraversableLike$class;
import scala.reflect.ClassTag$;
import scala.runtime.BoxesRunTime;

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

  private IndexedSeq getDetailedSuggestionsRecursive(
      TokenizedSentence tokenizedContext,
      IndexedSeq previousResults,
      boolean hasBacktraced) {
    TokenizedSentence context = tokenizedContext;
    IndexedSeq results = this.inner.getDetailedSuggestions(context);

    if (hasBacktraced) {
      // Only in backtracked rounds: results are filtered to texts with a space, each copied
      // through setIsBacktracking, then forced into an array and wrapped again as a sequence.
      results =
          Predef$.MODULE$.wrapRefArray(
              (Object[])
                  ((TraversableLike$class)
                          results
                              .view()
                              .withFilter(new BacktrackingSuggestionGenerator$$anonfun$getDetailedSuggestionsRecursive$1(this))
                              .map(
                                  new BacktrackingSuggestionGenerator$$anonfun$getDetailedSuggestionsRecursive$2(this),
                                  SeqView.a.a()))
                      .toArray(ClassTag$.MODULE$.apply(DetailedSuggestion.class)));
    }

    // Example with numberOfWantedResults 3: two first-round results plus three backtracked ones
    // give the two first, then the first backtracked one.
    IndexedSeq newAggregatedSuggestions =
        (IndexedSeq) ((IterableLike) previousResults.$plus$plus(results, IndexedSeq$.MODULE$.canBuildFrom())).take(this.numberOfWantedResults);

    // An empty sentence counts as done here, which also guards the last() call on the sentence in
    // the symbol check below.
    boolean hasResults =
        newAggregatedSuggestions.size() == this.numberOfWantedResults
            || context.sentence().isEmpty();

    if (hasResults) {
      return newAggregatedSuggestions;

    } else if (PredictionMode.Prediction.equals(context.predictionMode())) {
      return newAggregatedSuggestions;
    } else if (TextUtils2.instance.isSymbolChar(BoxesRunTime.unboxToChar((new fh(Predef$.MODULE$.augmentString(context.sentence()))).last()))) {
      return newAggregatedSuggestions;

    } else if (((Token) context
            .tokens()
            .last())
        .knownPattern()
        .nonEmpty()) {
      return newAggregatedSuggestions;
    } else {
      String nextSentence = (String) (new fh(Predef$.MODULE$.augmentString(context.sentence()))).dropRight(1);

      if (nextSentence.endsWith(" ") || nextSentence.isEmpty()) {
        return newAggregatedSuggestions;
      } else {
        context = this.tokenizeNewSentence(nextSentence, context);

        // Each level removes one character, so the depth is bounded by the length of the last
        // word.
        return this.getDetailedSuggestionsRecursive(
            context, newAggregatedSuggestions, true);
      }
    }
  }

  /**
   * Drops one character from the last token's originalText and from the context's originalText, to
   * match the sentence the caller already shortened; the trimmed token text is tokenized again
   * from lastToken.index(), and those tokens replace the last token.
   */
  private TokenizedSentence tokenizeNewSentence(
      String newSentence, TokenizedSentence originalContext) {
    Token lastToken = (Token) originalContext.tokens().last();
    Traversable$class tokensWithoutLast = (Traversable$class) originalContext.tokens().dropRight(1);
    IndexedSeq newSentencTailTokens =
        this.sentenceTokenizer
            .tokenizePartialSentence(
                TextUtils2.instance.dropLastChars(lastToken.originalText(), 1),
                lastToken.index())
            .tokens();

    IndexedSeq newTokensNarrow =
        (IndexedSeq) tokensWithoutLast.$plus$plus(
            newSentencTailTokens, IndexedSeq$.MODULE$.canBuildFrom());

    TokenizedSentence tokenizedSentence =
        new TokenizedSentence(
            newSentence,
            newTokensNarrow,
            TextUtils2.instance.dropLastChars(originalContext.originalText(), 1));

    return tokenizedSentence;
  }

  public final IndexedSeq getDetailedSuggestions(
      final TokenizedSentence tokenizedContext) {
    // Passed as previousResults with hasBacktraced false, so the first round's results are kept
    // unfiltered and unmarked.
    IndexedSeq emptyResult = LittleEndianHolder.instance.getBuffer();

    IndexedSeq detailedSuggestions =
        this.getDetailedSuggestionsRecursive(tokenizedContext, emptyResult, false);

    // Returns texts, not DetailedSuggestion objects: the function given here yields s.text() for
    // each one.
    IndexedSeq textOnlySuggestions =
        (IndexedSeq)
                CollectionBridge.instance.toOps((IterableLike) detailedSuggestions)
            .a(
                new BacktrackingSuggestionGenerator$$anonfun$getDetailedSuggestions$1(this),
                IndexedSeq$.MODULE$.canBuildFrom());

    return textOnlySuggestions;
  }

  public IndexedSeq getSwipeDetailedSuggestions(
      TokenizedSentence tokenizedContext, ISwipeInfo swipeInfo) {
    return this.inner.getSwipeDetailedSuggestions(tokenizedContext, swipeInfo);
  }

  /**
   * Copies s keeping every field except positions 4 and 6, set to false, and 7, set to true; the
   * copy$default values carry over the values of s.
   */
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
