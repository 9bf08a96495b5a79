/*
 * Decides whether a suggestion should start with a capital letter. shouldCapitalizeBySentence runs
 * its checks in a fixed order: a one-word sentence capitalizes, Prediction mode then refuses, and
 * a two-word sentence capitalizes. Otherwise the earlier words inside the largestNgramLength
 * window are checked against the vocabulary, and then the first letter of the current token
 * decides. shouldCapitalizeSuggestion separately refuses suggestions that the email/URL finder
 * matches.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.interfaces.PredictionMode;
import ginger.wordPrediction.storage.byteBuffers.IGeneralVocabulary;
import ginger.wordPrediction.tokenization.IEmailUrlFinder;

import scala.Predef$;
import scala.collection.IndexedSeq;
import scala.collection.IterableLike;
import scala.collection.immutable.StringOps$;
import scala.collection.TraversableLike;
import scala.runtime.RichChar$;

public class ShouldCapitalizeFirstLetterDecider implements IShouldCapitalizeFirstLetterDecider
{
   /**
    * Sets the size of the token window: takeRight(largestNgramLength) followed by dropRight(1)
    * leaves at most largestNgramLength-1 earlier tokens. For example, 3 gives the two tokens
    * before the current one.
    */
   private final int largestNgramLength;
   /**
    * Public so that the vocabulary predicate can read it through its decider reference.
    */
   public final IGeneralVocabulary ginger$wordPrediction$ShouldCapitalizeFirstLetterDecider$$vocabulary;
   private final IEmailUrlFinder emailUrlFinder;

   public ShouldCapitalizeFirstLetterDecider(int largestNgramLength, IGeneralVocabulary vocabulary, IEmailUrlFinder emailUrlFinder)
   {
      this.largestNgramLength = largestNgramLength;
      this.ginger$wordPrediction$ShouldCapitalizeFirstLetterDecider$$vocabulary = vocabulary;
      this.emailUrlFinder = emailUrlFinder;
   }

   @Override
   public boolean shouldCapitalizeBySentence(TokenizedSentence tokenizedSentence)
   {
      boolean should;
      // if only one word in the sentence, should be capitalized
      if (tokenizedSentence.words().length == 1)
      {
         should = true;
      }
      else
      {
         PredictionMode predictionMode = tokenizedSentence.predictionMode();
         // Null-safe equality test against Prediction mode. It is reached only when the sentence
         // has more than one word, and in that case capitalization is refused.
         if(predictionMode == null ? PredictionMode.Prediction == null : ((Object) predictionMode).equals(PredictionMode.Prediction))
         {
            should = false;
         }
         else if(tokenizedSentence.words().length == 2)
         {
            // Reached only outside Prediction mode, so a two-word sentence capitalizes only then.
            should = true;
         }
         else
         {
            // process previous (complete) words (avoiding words we are not keeping the ngram of (see largestNgramLength))
            TraversableLike prevTokens = (TraversableLike) ((IterableLike) tokenizedSentence.tokens().takeRight(largestNgramLength)).dropRight(1);
            // punctuation doesn't count
            IndexedSeq wordTokens = (IndexedSeq) prevTokens.filter(new ShouldCapitalizeFirstLetterDecider$$anonfun$1(this));
            // if every previous word passes the aa.a.a check and is missing from the vocab, we should not capitalize
            boolean allFailVocabCheck = wordTokens.forall(new ShouldCapitalizeFirstLetterDecider$$anonfun$2(this));

            // If wordTokens is empty, for example because the window held only punctuation, forall
            // returns true and capitalization is refused.
            if (allFailVocabCheck)
            {
               should = false;
            }
            else
            {
               // Reached when at least one earlier word is in the vocabulary or fails the aa.a.a
               // check. The first character of originalText decides, so it must hold at least one
               // character for the index-0 lookup.
               Token lastToken = (Token) tokenizedSentence.tokens().last();
               // if current word is uppercase, should be capitalized
               should = RichChar$.MODULE$.isUpper$extension(Predef$.MODULE$.charWrapper(StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(lastToken.originalText()),0)));
            }
         }
      }
      return should;
   }

   @Override
   public boolean shouldCapitalizeSuggestion(String suggestion)
   {
      // Returns true only when the finder's result for the suggestion is empty, so text that looks
      // like an email or URL keeps its case.
      return this.emailUrlFinder.getPattern(suggestion).isEmpty();
   }
}
