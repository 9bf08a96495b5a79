/*
 * An immutable value that pairs a letter index with its timing and is tied to the
 * TimingAnchorFinder that created it. Equality and hashing look only at index and timing, so
 * records from different finders with equal values compare equal. The Product methods expose the
 * two fields in the order index, then timing, and the shared Scala helpers use them to build the
 * iterator and the string form.
 */
package ginger.wordPrediction.swipe;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;

public class TimingAnchorFinder$AnchorAndTiming implements Product, Serializable {
    private final double timing;
    private final int index;

    public final TimingAnchorFinder finder;
    public TimingAnchorFinder$AnchorAndTiming(final TimingAnchorFinder finder,final int index,final double timing){
        this.index = index;
        this.timing = timing;
        // A null finder is rejected by throwing null, which raises a NullPointerException before
        // the Product initializer runs.
        if (finder == null)
        throw null;
        else this.finder = finder;
        Product$class.$init$(this);
    }
    @Override
    public boolean equals(final Object obj){
        if (this != obj){
            if (obj instanceof TimingAnchorFinder$AnchorAndTiming){
                final TimingAnchorFinder$AnchorAndTiming andTiming = (TimingAnchorFinder$AnchorAndTiming)obj;
                // Index and timing are compared as primitives, and canEqual is then asked of the
                // other object so that it can refuse the comparison.
                if (this.index() == andTiming.index() && this.timing() == andTiming.timing() && andTiming.canEqual(this))
                return true;
            }
            return false;
        }
        return true;
    }
    @Override
    public int productArity(){
        return 2;
    }
    @Override
    public Object productElement(final int n){
        // Position 0 is the index and position 1 is the timing; any other position throws, with
        // the position as the message.
        if (n == 0)return BoxesRunTime.boxToInteger(this.index());
        else if (n == 1)return BoxesRunTime.boxToDouble(this.timing());
        else throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(n).toString());
    }
    @Override
    public Iterator productIterator(){
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }
    @Override
    public String productPrefix(){
        return "AnchorAndTiming";
    }
    public int index(){
        return this.index;
    }
    public double timing(){
        return this.timing;
    }

    @Override
    public int hashCode(){
        // Mixes the index and then the timing's hash into a fixed seed, and finalizes the result
        // with the arity 2.
        return Statics.finalizeHash(Statics.mix(Statics.mix(-889275714,this.index()),Statics.doubleHash(this.timing())),2);
    }

    @Override
    public String toString(){
        return ScalaRunTime$.MODULE$._toString(this);
    }

	@Override
	public boolean canEqual(Object obj){
		return obj instanceof TimingAnchorFinder$AnchorAndTiming;
	}
}
