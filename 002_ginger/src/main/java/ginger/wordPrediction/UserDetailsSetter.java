/*
 * Adds the words of user-supplied details to the personal vocabulary, keeping only those the main
 * vocabulary does not know. Each detail string is split on spaces, and the pieces are flattened
 * into one ArrayBuffer. The buffer is filtered through isNotInVocabulary and passed to
 * updateVocabulary in a single call.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.personalization.IPersonalVocabulary;
import ginger.wordPrediction.spelling.IVocabulary;

import scala.Predef$;
import scala.collection.mutable.ArrayBuffer;
import scala.collection.mutable.ArrayBuffer$;
import scala.collection.mutable.ArrayOps;
import scala.collection.Traversable$class;
import scala.runtime.BoxesRunTime;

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
    public void set(ArrayBuffer userDetails)
    {
        // For the details "New York" and "Paris" the tokens are New, York and Paris, and each is
        // kept only if isNotInVocabulary returns true. split(" ") drops trailing empty strings but
        // keeps empty tokens between repeated spaces, and these reach the filter like any other
        // word.
        ArrayBuffer validDetails = (ArrayBuffer)((Traversable$class)userDetails
                                .flatMap(new scala.runtime.AbstractFunction1()
                                    {
                                        public final ArrayOps apply(String d)
                                        {
                                            return Predef$.MODULE$.refArrayOps((Object[])d.split(" "));
                                        }

                                        @Override
                                        public final Object apply(Object v1)
                                        {
                                            return apply((String)v1);
                                        }
                                    }, ArrayBuffer$.MODULE$.canBuildFrom()))
                             .filter(new scala.runtime.AbstractFunction1()
                                 {

                                     public final boolean apply(String d)
                                     {
                                         return vocabulary.isNotInVocabulary(d);
                                     }

                                     @Override
                                     public final Object apply(Object v1)
                                     {
                                         return BoxesRunTime.boxToBoolean(apply((String)v1));
                                     }
                                 });
        // Called even when no token survives, so updateVocabulary may receive an empty buffer.
        personalVocabulary.updateVocabulary(validDetails, true, true);
    }
}
