/*
 * Feeds user-supplied details into the personal vocabulary. Each entry is split into
 * space-separated words with SplitWords, and words the general vocabulary already knows are
 * dropped by NotInVocabulary. The remaining words are passed on in one update.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.personalization.IPersonalVocabulary;
import ginger.wordPrediction.spelling.IVocabulary;

import scala.collection.mutable.ArrayBuffer;
import scala.collection.mutable.ArrayBuffer$;
import scala.collection.TraversableLike;

public class UserDetailsSetter implements IUserDetailsSetter {
    private final IPersonalVocabulary personalVocabulary;
    public final IVocabulary vocabulary;

    public UserDetailsSetter(IPersonalVocabulary personalVocabulary, IVocabulary vocabulary) {
        this.personalVocabulary = personalVocabulary;
        this.vocabulary = vocabulary;
    }

    @Override
    public void set(ArrayBuffer userDetails) {
        ArrayBuffer userDetailsFiltered = (ArrayBuffer) ((TraversableLike) userDetails.flatMap(new SplitWords(this), ArrayBuffer$.MODULE$.canBuildFrom()))
                .filter(new NotInVocabulary(this));
        // The two true flags go to updateVocabulary as they stand.
        personalVocabulary.updateVocabulary(userDetailsFiltered, true, true);
    }
}
