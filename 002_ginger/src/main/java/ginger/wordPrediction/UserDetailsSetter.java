package ginger.wordPrediction;

import ginger.wordPrediction.personalization.IPersonalVocabulary;
import ginger.wordPrediction.spelling.IVocabulary;

import scala.cc;
import scala.collection.d.f;
import scala.collection.d.g;
import scala.collection.d.w;
import scala.collection.hc;
import scala.e.u;

/**
 * Adds the user's own words from their details to the personal vocabulary.
 */
public class UserDetailsSetter implements IUserDetailsSetter
{

    private final IPersonalVocabulary personalVocabulary;
    public final IVocabulary vocabulary;

    public UserDetailsSetter(final IPersonalVocabulary personalVocabulary, final IVocabulary vocabulary)
    {
        this.personalVocabulary = personalVocabulary;
        this.vocabulary = vocabulary;
    }

    @Override
    public void set(f userDetails)
    {
        // Each detail is split on single spaces so multi-word entries contribute each word
        // separately.
        f validDetails = (f)((hc)userDetails
                                .flatMap(new scala.e.g()
                                    {
                                        public final w apply(String d)
                                        {
                                            return cc.a.b((Object[])d.split(" "));
                                        }

                                        @Override
                                        public final Object apply(Object v1)
                                        {
                                            return apply((String)v1);
                                        }
                                    }, g.a.d()))
                             .filter(new scala.e.g()
                                 {

                                     // Only words the main vocabulary lacks are kept, so known
                                     // words are not duplicated in the personal vocabulary.
                                     public final boolean apply(String d)
                                     {
                                         return vocabulary.isNotInVocabulary(d);
                                     }

                                     @Override
                                     public final Object apply(Object v1)
                                     {
                                         return u.a(apply((String)v1));
                                     }
                                 });
        personalVocabulary.updateVocabulary(validDetails, true, true);
    }
}
