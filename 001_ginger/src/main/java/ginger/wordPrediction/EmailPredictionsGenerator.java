/*
 * Produces email-address suggestions from the personal vocabulary and ignores the incoming
 * suggestions and the prediction context. The stored emails are filtered lazily to those the
 * vocabulary reports as effective. The top numOfSuggestions entries by real frequency are then
 * selected, each becomes a completion-type DetailedSuggestion, and the collected buffer is cut
 * again to numOfSuggestions.
 */
package ginger.wordPrediction;

import ginger.text.CollectionBridge;
import ginger.text.SortedSelector;
import ginger.wordPrediction.interfaces.PredictionContext;
import ginger.wordPrediction.personalization.IPersonalVocabulary;
import ginger.wordPrediction.personalization.PersonalVocabularyEntry;
import ginger.wordPrediction.spelling.ReplacementType$;

import scala.math.Ordering.Int$;
import scala.collection.IndexedSeq;
import scala.collection.IterableLike;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public class EmailPredictionsGenerator implements IPredictionsGenerator{
    public final IPersonalVocabulary personalVocabulary;

    public EmailPredictionsGenerator(IPersonalVocabulary personalVocabulary) {
        this.personalVocabulary = personalVocabulary;
        IPredictionsGenerator$class.$init$(this);
    }

    @Override
    public IndexedSeq generate(IndexedSeq suggestions, final int numOfSuggestions, final PredictionContext context) {

        final CollectionBridge cb = CollectionBridge.INSTANCE;
        // The view keeps the filter lazy, so isEffectiveEntry is evaluated only when the selector
        // walks the entries.
        final SortedSelector emailsToSort = CollectionBridge.INSTANCE.wrap((IterableLike) personalVocabulary.getEmails()
          .view()
          .filter(new AbstractFunction1(){
              @Override
              public Object apply(final Object v) {
                  return BoxesRunTime.boxToBoolean(personalVocabulary.isEffectiveEntry((PersonalVocabularyEntry) v));
              }
          }));

        // Ranks by realFrequency under the integer ordering; the selector's own ordering is passed
        // as well.
        return cb.wrap((IterableLike) emailsToSort.topNBy(numOfSuggestions, new AbstractFunction1(){

              @Override public Object apply(Object emailEntry) {
                  return BoxesRunTime.boxToInteger(((PersonalVocabularyEntry) emailEntry).realFrequency());
              }
          }, emailsToSort.ordering(), Int$.MODULE$)
          .map(new AbstractFunction1() {

            @Override public Object apply(Object entry) {
                PersonalVocabularyEntry emailEntry = (PersonalVocabularyEntry) entry;
                // The entry's word and real frequency fill the suggestion, with the fixed
                // arguments 1 and true and the Completion replacement type; every other field
                // takes the DetailedSuggestion default.
                return new DetailedSuggestion(emailEntry.word(), 1, emailEntry.realFrequency(), DetailedSuggestion$.MODULE$.apply$default$4(),
                  true, DetailedSuggestion$.MODULE$.apply$default$6(), DetailedSuggestion$.MODULE$.apply$default$7()
                  , ReplacementType$.MODULE$.Completion(), DetailedSuggestion$.MODULE$.apply$default$9(),
                  DetailedSuggestion$.MODULE$.apply$default$10());
            }
        }, scala.collection.mutable.ArrayBuffer$.MODULE$.canBuildFrom())).takeSmallest(numOfSuggestions);
    }
}
