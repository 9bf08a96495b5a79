package ginger.wordPrediction.emojiSearch;

import scala.df;
import scala.e.m;

/**
 * Singleton companion; MODULE$ is assigned in the constructor, which the static block runs once
 * when the class loads.
 */
public final class QueryTermMatch$ extends m implements df {
   public static QueryTermMatch$ MODULE$ = null;

   static {
      new QueryTermMatch$();
   }

   private QueryTermMatch$() {
      MODULE$ = this;
   }

   @Override
   public final String toString() {
      return "QueryTermMatch";
   }
}
