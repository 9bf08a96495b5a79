package ginger.wordPrediction.swipe;

import scala.df;
import scala.e.o;
import scala.e.u;

/**
 * Singleton factory for SwipeCandidate, created once by the static initialiser below.
 */
public final class SwipeCandidateCompanion extends o implements df {

    public static SwipeCandidateCompanion INSTANCE = null;
    static {
        new SwipeCandidateCompanion();
    }

    private SwipeCandidateCompanion() {
        // INSTANCE is assigned inside the constructor, so it is null until class initialisation
        // finishes.
        INSTANCE = this;
    }

    public SwipeCandidate apply(CharSequence word, int ngramOrder, int frequency, double similarity, boolean fromPersonalVocab) {
        return new SwipeCandidate(word, ngramOrder, frequency, similarity, fromPersonalVocab);
    }
    
    @Override
    public Object apply(Object word, Object ngramOrder, Object frequency, Object similarity, Object fromPersonalVocab) {
        // Unboxes the generic five-argument arguments into their primitive types; a wrong runtime
        // type fails with a cast or unboxing error.
        return this.apply((CharSequence) word, u.e(ngramOrder), u.e(frequency), u.h(similarity), u.a(fromPersonalVocab));
    }

    @Override
    public final String toString() {
        return "SwipeCandidate";
    }
}
