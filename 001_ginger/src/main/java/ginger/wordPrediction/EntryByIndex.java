/*
 * Turns an integer index into the personal vocabulary entry stored at that position in the outer
 * generator's vocabulary. The boxed apply lets a generic Scala function caller pass the index as
 * an object.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.personalization.PersonalVocabularyEntry;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class EntryByIndex extends AbstractFunction1 implements Serializable {
    private final PersonalVocabularyTopCompletionsGenerator outer;

    public EntryByIndex(PersonalVocabularyTopCompletionsGenerator outer) {
        if (outer == null) {
            throw null;
        }
        this.outer = outer;
    }

    public final PersonalVocabularyEntry apply(int i) {
        // getEntry takes a short, so the int keeps only its low 16 bits; 40000 would arrive as
        // -25536.
        return this.outer.ginger$wordPrediction$PersonalVocabularyTopCompletionsGenerator$$personalVocab.getEntry((short) i);
    }

    @Override
    public final Object apply(Object v1) {
        // Unboxes the argument to int and delegates to the typed overload.
        return apply(BoxesRunTime.unboxToInt(v1));
    }
}
