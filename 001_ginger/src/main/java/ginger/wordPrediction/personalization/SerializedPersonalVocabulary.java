/*
 * Immutable holder of a format version and an array of entries, used as the Gson target when the
 * vocabulary is written to JSON. Its field names, version and entries, become the keys in the
 * output. The static methods delegate to the singleton in SerializedPersonalVocabulary$, and the
 * Product, equals and hashCode methods cover both fields.
 */
package ginger.wordPrediction.personalization;

import scala.Function1;
import scala.Option;
import scala.Product;
import scala.Product$class;
import scala.Serializable;
import scala.collection.Iterator;
import scala.runtime.BoxesRunTime;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;

public class SerializedPersonalVocabulary implements Product, Serializable
{
	
	public static SerializedPersonalVocabulary apply( final int version, final PersonalVocabularyEntry[] entries) {
		return SerializedPersonalVocabulary$.MODULE$.apply(version, entries);
	}
	
	public static Function1 curried() {
		return SerializedPersonalVocabulary$.MODULE$.curried();
	}
	
	public static Function1 tupled() {
		return SerializedPersonalVocabulary$.MODULE$.tupled();
	}
	
	public static Option unapply( final SerializedPersonalVocabulary vocabulary ) {
		return SerializedPersonalVocabulary$.MODULE$.unapply(vocabulary);
	}
	
	private final int version;

	/**
	 * The array passed to the constructor is stored as-is, so later changes to that array are seen
	 * through entries().
	 */
	private final PersonalVocabularyEntry[] entries;

	public SerializedPersonalVocabulary( final int version, final PersonalVocabularyEntry[] entries)
	{
		this.version = version;
		
		this.entries = entries;

		Product$class.$init$(this);
	}

	public int version() {
		return this.version;
	}

	public PersonalVocabularyEntry[] entries() {
		return this.entries;
	}

	@Override
	public String productPrefix() {
		return "SerializedPersonalVocabulary";
	}

	@Override
	public int productArity() {
		return 2;
	}

	/**
	 * Index 0 is the boxed version and index 1 the entries array; any other index throws
	 * IndexOutOfBoundsException.
	 */
	@Override
	public Object productElement( final int index ) {
		switch (index) {
			case 0:
				return BoxesRunTime.boxToInteger(this.version());
			case 1:
				return this.entries();
			default:
				throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
		}
	}
	
	@Override
	public Iterator productIterator() {
		return ScalaRunTime$.MODULE$.typedProductIterator(this);
	}
	
	@Override
	public String toString() {
		return ScalaRunTime$.MODULE$._toString(this);
	}
	
	@Override
	public int hashCode() {
		// Mixes a seed with the version and then a hash of the entries array, and finalizes the
		// result with the arity 2.
		return Statics.finalizeHash(Statics.mix(Statics.mix(-889275714, this.version()), Statics.anyHash(this.entries())), 2);
	}
	
	@Override
	public boolean equals( final Object other ) {
		if (this != other) {
			if (other instanceof SerializedPersonalVocabulary) {
				final SerializedPersonalVocabulary serializedPersonalVocabulary = (SerializedPersonalVocabulary) other;
				if (this.version() == serializedPersonalVocabulary.version()) {
					// Entries are compared by reference, so two holders with the same version but
					// separate arrays of equal contents are not equal.
					if (this.entries() == serializedPersonalVocabulary.entries() && serializedPersonalVocabulary
						.canEqual((Object) this)) {
						return true;
					}
				}
			}
			return false;
		}
		return true;
	}
	
	@Override
	public boolean canEqual( final Object other ) {
		// Accepts any SerializedPersonalVocabulary, subclasses included, and is checked from the
		// other side in equals.
		return other instanceof SerializedPersonalVocabulary;
	}
}
