/*
 * Singleton function object that builds and takes apart PersonalVocabularyEntry values. The static
 * initializer creates the one instance, and its private constructor stores itself in MODULE$.
 * PersonalVocabularyEntry's static methods forward to that instance. The typed apply constructs an
 * entry from six fields. The untyped six-argument apply converts its arguments and delegates to
 * the typed one, and unapply returns an entry's fields as a tuple.
 */
package ginger.wordPrediction.personalization;

import scala.None$;
import scala.Option;
import scala.Serializable;
import scala.Some;
import scala.Tuple6;
import scala.runtime.AbstractFunction6;
import scala.runtime.BoxesRunTime;

public final class PersonalVocabularyEntry$ extends AbstractFunction6 implements Serializable {
    
    /**
     * Assigned inside the private constructor, so it is set as soon as the static initializer
     * below has run.
     */
    public static PersonalVocabularyEntry$ MODULE$;
    
    static {
        new PersonalVocabularyEntry$();
    }
    
    /**
     * Returns the fixed value 0, as apply$default$5 and apply$default$6 also do; the same-named
     * static methods on PersonalVocabularyEntry forward here.
     */
    public int $lessinit$greater$default$5() {
        return 0;
    }
    
    public int $lessinit$greater$default$6() {
        return 0;
    }
    
    @Override
    public final String toString() {
        return "PersonalVocabularyEntry";
    }
    
    public PersonalVocabularyEntry apply( final String word , final int frequency , final long lastSeen , final boolean neverExpires , final int numGingered , final int numChosen ) {
        return new PersonalVocabularyEntry(word , frequency , lastSeen , neverExpires , numGingered , numChosen);
    }
    
    public int apply$default$5() {
        return 0;
    }
    
    public int apply$default$6() {
        return 0;
    }
    
    /**
     * Returns None for a null entry; otherwise returns Some of a six-tuple in constructor order,
     * with the numeric and boolean fields boxed.
     */
    public Option unapply( final PersonalVocabularyEntry entry ) {
        if (entry == null) {
            return None$.MODULE$;
        }
        return new Some((Object) new Tuple6((Object) entry.word() , (Object) BoxesRunTime
            .boxToInteger(entry.frequency()) , BoxesRunTime.boxToLong(entry.lastSeen()) , BoxesRunTime
                .boxToBoolean(entry.neverExpires()) , BoxesRunTime.boxToInteger(entry.numGingered()) , BoxesRunTime.boxToInteger(entry.numChosen())));
    }
    
    /**
     * Casts v1 to String and unboxes the other five arguments, so a v1 that is not a String fails
     * with ClassCastException.
     */
    @Override
    public Object apply( final Object v1 , final Object v2 , final Object v3 , final Object v4 , final Object v5 , final Object v6 ) {
        return this.apply((String) v1 , BoxesRunTime.unboxToInt(v2) , BoxesRunTime.unboxToLong(v3) , BoxesRunTime.unboxToBoolean(v4) , BoxesRunTime
            .unboxToInt(v5) , BoxesRunTime.unboxToInt(v6));
    }
    
    private PersonalVocabularyEntry$() {
        super();
        MODULE$ = this;
    }
}
