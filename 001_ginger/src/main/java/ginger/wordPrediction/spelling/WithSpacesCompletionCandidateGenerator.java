/*
 * Builds candidates from word splits of the token's text. The splitter proposes splits of the text
 * using the given prefixes. Each split becomes one candidate whose suggestion is the words joined
 * by single spaces, carrying the split's n-gram order and frequency.
 */
package ginger.wordPrediction.spelling;

import ginger.wordPrediction.DetailedSuggestion;
import ginger.wordPrediction.DetailedSuggestion$;
import ginger.wordPrediction.Token;
import ginger.wordPrediction.interfaces.PredictionContext;

import scala.collection.IndexedSeq;
import scala.collection.IndexedSeq$;
import scala.runtime.AbstractFunction1;

public class WithSpacesCompletionCandidateGenerator implements IReplacementCandidateGenerator  {

  private final IWordsSplitter autoSpacer;

  public WithSpacesCompletionCandidateGenerator(IWordsSplitter autoSpacer) {
    this.autoSpacer = autoSpacer;
    IReplacementCandidateGenerator$class.$init$(this);
  }

  private double getSimilarity(int numOfadditionalCharacters) {
    // A split that adds no characters scores SplitWords; one that also adds characters, completing
    // a word, scores SplitWordsWithCompletion.
    return numOfadditionalCharacters == 0?Similarity$.MODULE$.SplitWords():Similarity$.MODULE$.SplitWordsWithCompletion();
  }

  public IndexedSeq generate(final Token user, IndexedSeq prefixes, int limitResults, PredictionContext ngrams) {
    final String original = user.text();
    IndexedSeq splits = this.autoSpacer.split(original,prefixes);
    // Each split maps to exactly one candidate, so the result has as many entries as the splitter
    // returned and keeps its order.
    return (IndexedSeq)splits.map(new AbstractFunction1() {
      public final ReplacementCandidate apply(WordSplitterResult it) {return createReplacementCandidate(it,original);}
      public final Object apply(Object o) {return apply((WordSplitterResult) o);}
    }, IndexedSeq$.MODULE$.canBuildFrom());
  }
  
    public ReplacementCandidate createReplacementCandidate(WordSplitterResult it,final String original) {
    // For the words "new" and "york" the suggestion text is "new york".
    DetailedSuggestion suggestion = new DetailedSuggestion(it.words().mkString(" "), it.ngramOrder(), it.frequency(), DetailedSuggestion$.MODULE$.$lessinit$greater$default$4(), DetailedSuggestion$.MODULE$.$lessinit$greater$default$5(), DetailedSuggestion$.MODULE$.$lessinit$greater$default$6(), DetailedSuggestion$.MODULE$.$lessinit$greater$default$7(), DetailedSuggestion$.MODULE$.$lessinit$greater$default$8(), DetailedSuggestion$.MODULE$.$lessinit$greater$default$9(), DetailedSuggestion$.MODULE$.$lessinit$greater$default$10());
    double similarity = this.getSimilarity(it.numberOfAdditionalCharacters());
    int numberOfAdditionalCharacters = it.numberOfAdditionalCharacters();
    boolean defaultFlag = ReplacementCandidate$.MODULE$.apply$default$3();
    // The count of added characters is passed on next to the similarity derived from it; the third
    // argument is the companion object's default.
    return new ReplacementCandidate(suggestion, similarity, defaultFlag, numberOfAdditionalCharacters, true);
  }

}
