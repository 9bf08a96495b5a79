/*
 * Immutable value for one scored swipe candidate: the word, its n-gram order, frequency,
 * similarity score and whether it came from the personal vocabulary. It implements Product by
 * exposing its five fields by position, which the Scala runtime uses to build its iterator and
 * string form. equals and hashCode both cover all five fields, so two candidates differing only in
 * score or source are distinct.
 */
package ginger.wordPrediction.swipe;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;

public class SwipeCandidate implements Product, Serializable {
    private final CharSequence word;
    private final int ngramOrder;
    private final int frequency;
    private final double similarity;
    private final boolean fromPersonalVocab;

    public SwipeCandidate(CharSequence word, int ngramOrder, int frequency, double similarity, boolean fromPersonalVocab) {
        this.word = word;
        this.ngramOrder = ngramOrder;
        this.frequency = frequency;
        this.similarity = similarity;
        this.fromPersonalVocab  = fromPersonalVocab;
        Product$class.$init$(this);
    }

    @Override
    public boolean canEqual(Object other) {
        return other instanceof SwipeCandidate;
    }

    @Override
    public boolean equals(Object other) {
        // The same object is equal without any field comparison.
        if (this != other) {
            if (other instanceof SwipeCandidate) {
                SwipeCandidate swipeCandidate = (SwipeCandidate) other;
                CharSequence currentWord = word();
                CharSequence otherWord = swipeCandidate.word();
                // The word comparison is null-safe and uses the CharSequence's own equals, so a
                // String word and a non-String sequence with the same characters compare unequal.
                if (currentWord == null ? otherWord == null : currentWord.equals(otherWord)) {
                    if (ngramOrder() == swipeCandidate.ngramOrder()) {
                        if (frequency() == swipeCandidate.frequency()) {
                            if (similarity() == swipeCandidate.similarity()) {
                                // canEqual is asked of the other object so the check holds both
                                // ways.
                                if (fromPersonalVocab() == swipeCandidate.fromPersonalVocab() &&
                                        swipeCandidate.canEqual(this)) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }


    public int frequency() {
        return frequency;
    }

    public boolean fromPersonalVocab() { return fromPersonalVocab;}

    @Override
    public int hashCode() {
        // Mixes the same five fields that equals compares, in constructor order, so equal
        // candidates always hash alike. The boolean contributes 1231 or 1237, and finalizeHash is
        // given the arity 5.
        return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(Statics.mix(
                        Statics.mix(0xcafebabe, Statics.anyHash(word())), ngramOrder()),
            frequency()), Statics.doubleHash(similarity())), fromPersonalVocab() ? 1231 : 1237), 5);
    }

    public int ngramOrder() {
        return ngramOrder;
    }

    /**
     * Must stay equal to the number of cases in productElement.
     */
    @Override
    public int productArity() {
        return 5;
    }

    @Override
    public Object productElement(int index) {
        Object toReturn;
        // Positions follow constructor order, and toString prints the fields in this order.
        switch (index) {
            case 0 : toReturn = word()    ; break;
            case 1 : toReturn = BoxesRunTime.boxToInteger(ngramOrder())   ; break;
            case 2 : toReturn = BoxesRunTime.boxToInteger(frequency())    ; break;
            case 3 : toReturn = BoxesRunTime.boxToDouble(similarity())   ; break;
            case 4 : toReturn = BoxesRunTime.boxToBoolean(fromPersonalVocab()); break;
            default: {
                // Any index outside 0 to 4 throws, with the index as the message.
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }
        }
        return toReturn;
    }

    @Override
    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    @Override
    public String productPrefix() {
        return "SwipeCandidate";
    }

    public double similarity() {
        return similarity;
    }

    @Override
    public String toString() {
        // Renders the prefix and the elements in order, for example
        // SwipeCandidate(hello,2,150,0.8,false).
        return ScalaRunTime$.MODULE$._toString(this);
    }

    public CharSequence word() {
        return word;
    }
}
