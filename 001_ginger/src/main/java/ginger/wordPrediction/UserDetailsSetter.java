package ginger.wordPrediction;

import ginger.wordPrediction.personalization.IPersonalVocabulary;
import ginger.wordPrediction.spelling.IVocabulary;

import scala.collection.d.f;
import scala.collection.d.g;
import scala.collection.hd;

/**
 * Adds words from user details that the main vocabulary lacks to the personal vocabulary.
 */
public class UserDetailsSetter implements IUserDetailsSetter {
    private final IPersonalVocabulary personalVocabulary;
    public final IVocabulary vocabulary;

    public UserDetailsSetter(IPersonalVocabulary personalVocabulary, IVocabulary vocabulary) {
        this.personalVocabulary = personalVocabulary;
        this.vocabulary = vocabulary;
    }

    @Override
    public void set(f userDetails) {
        // Each detail string is split on spaces before filtering, so multi-word entries contribute
        // word by word.
        f userDetailsFiltered = (f) ((hd) userDetails.flatMap(new SplitWords(this), g.a.d()))
                .filter(new NotInVocabulary(this));
        personalVocabulary.updateVocabulary(userDetailsFiltered, true, true);
    }
}
