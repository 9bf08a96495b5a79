package ginger.wordPrediction.personalization;

import scala.cc;
import scala.df;
import scala.e.ab;
import scala.e.g;
import scala.e.u;

/**
 * Predicate over single characters that wraps the primitive test so it can be used as a generic
 * one-argument function.
 */
public final class CanTokenBeAddedToPersonalVocabularyDecider$$anonfun$canBeAdded$1 extends g implements df
{
    public final Object apply(Object v1) {
        // Unboxes the argument to a char and boxes the boolean result back.
        return u.a(apply(u.b(v1)));
    }

    public final boolean apply(char code) {
        return ab.a.a(cc.a.a(code));
    }

    public CanTokenBeAddedToPersonalVocabularyDecider$$anonfun$canBeAdded$1(CanTokenBeAddedToPersonalVocabularyDecider $outer) {
    }
}
