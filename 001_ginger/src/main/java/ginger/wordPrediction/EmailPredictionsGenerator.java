package ginger.wordPrediction;

import ginger.text.CollectionBridge;
import ginger.text.SortedSelector;
import ginger.wordPrediction.interfaces.PredictionContext;
import ginger.wordPrediction.personalization.IPersonalVocabulary;
import ginger.wordPrediction.personalization.PersonalVocabularyEntry;
import ginger.wordPrediction.spelling.ReplacementType$;

import scala.c.ax;
import scala.collection.ap;
import scala.collection.bd;
import scala.e.g;
import scala.e.u;

/**
 * Suggests stored emails from the personal vocabulary. The incoming suggestions are ignored and
 * replaced, not merged.
 */
public class EmailPredictionsGenerator implements IPredictionsGenerator{
    public final IPersonalVocabulary personalVocabulary;

    public EmailPredictionsGenerator(IPersonalVocabulary personalVocabulary) {
        this.personalVocabulary = personalVocabulary;
        IPredictionsGenerator$class.$init$(this);
    }

    @Override
    public ap generate(ap suggestions, final int numOfSuggestions, final PredictionContext context) {

        final CollectionBridge cb = CollectionBridge.INSTANCE;
        // Only entries the vocabulary reports as effective are candidates for ranking.
        final SortedSelector emailsToSort = CollectionBridge.INSTANCE.wrap((bd) personalVocabulary.getEmails()
          .j_()
          .e(new g(){
              @Override
              public Object apply(final Object v) {
                  return u.a(personalVocabulary.isEffectiveEntry((PersonalVocabularyEntry) v));
              }
          }));

        // Keeps the numOfSuggestions entries with the highest real frequency. Each one becomes a
        // completion suggestion using that frequency and 1 as its first numeric field.
        return cb.wrap((bd) emailsToSort.topNBy(numOfSuggestions, new g(){

              @Override public Object apply(Object emailEntry) {
                  return u.a(((PersonalVocabularyEntry) emailEntry).realFrequency());
              }
          }, emailsToSort.ordering(), ax.a)
          .map(new g() {

            @Override public Object apply(Object entry) {
                PersonalVocabularyEntry emailEntry = (PersonalVocabularyEntry) entry;
                return new DetailedSuggestion(emailEntry.word(), 1, emailEntry.realFrequency(), DetailedSuggestion$.MODULE$.apply$default$4(),
                  true, DetailedSuggestion$.MODULE$.apply$default$6(), DetailedSuggestion$.MODULE$.apply$default$7()
                  , ReplacementType$.MODULE$.Completion(), DetailedSuggestion$.MODULE$.apply$default$9(),
                  DetailedSuggestion$.MODULE$.apply$default$10());
            }
        }, scala.collection.d.g.a.d())).takeSmallest(numOfSuggestions);
    }
}
