/*
 * Singleton function object for SerializedPersonalVocabulary, set up the same way as
 * PersonalVocabularyEntry$. The static initializer creates the instance and publishes it in
 * MODULE$. It provides typed and untyped two-argument apply methods and an unapply that returns
 * the version and entries.
 */
package ginger.wordPrediction.personalization;

import scala.None$;
import scala.Option;
import scala.Serializable;
import scala.Some;
import scala.Tuple2;
import scala.runtime.AbstractFunction2;
import scala.runtime.BoxesRunTime;

public final class SerializedPersonalVocabulary$ extends
        AbstractFunction2 implements Serializable {

    public static SerializedPersonalVocabulary$ MODULE$;
    
    static {
        new SerializedPersonalVocabulary$();
    }
    
    @Override
    public final String toString() {
        return "SerializedPersonalVocabulary";
    }
    
    public SerializedPersonalVocabulary apply( final int version , final PersonalVocabularyEntry[] entries) {
        return new SerializedPersonalVocabulary(version , entries);
    }
    
    /**
     * Returns None for null; otherwise returns Some of a pair of the boxed version and the entries
     * array itself.
     */
    public Option unapply( final SerializedPersonalVocabulary vocabulary ) {
        if (vocabulary == null)
            return None$.MODULE$;

        return new Some((Object) new Tuple2((Object) BoxesRunTime
            .boxToInteger(vocabulary.version()) , (Object) vocabulary.entries()));
    }
    
    /**
     * Unboxes v1 to int and casts v2 to an entry array before delegating to the typed apply.
     */
    @Override
    public Object apply( final Object v1 , final Object v2 ) {
        return this.apply(BoxesRunTime.unboxToInt(v1) , (PersonalVocabularyEntry[]) v2);
    }
    
    private SerializedPersonalVocabulary$() {
        super();
        MODULE$ = this;
    }
}
