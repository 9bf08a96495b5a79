/*
 * Immutable value holding one candidate-generation outcome: the top completions, the top
 * corrections, and the shouldNotBeAR flag that AutoReplacementCandidateGenerator checks before any
 * auto-replace. It follows the scala.Product contract, so equality, hashing, element access and
 * printing are all defined over those three fields in that order.
 */
package ginger.wordPrediction.spelling;

import scala.Product$class;
import scala.collection.IndexedSeq;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;

@SuppressWarnings("CanBeFinal")
public class CandidateGeneratorResult implements scala.Product, Serializable {

    private final IndexedSeq topCompletions;
    private final IndexedSeq topCorrections;
    private final boolean shouldNotBeAR;

    public CandidateGeneratorResult(IndexedSeq topCompletions, IndexedSeq topCorrections, boolean shouldNotBeAR) {
        this.topCompletions = topCompletions;
        this.topCorrections = topCorrections;
        this.shouldNotBeAR = shouldNotBeAR;

        Product$class.$init$(this);
    }

    public boolean canEqual(Object other) {
        return other instanceof CandidateGeneratorResult;
    }

    @Override
    public boolean equals(Object other) {
        // Two results are equal when each accepts the other through canEqual and their
        // completions, corrections (both compared null-safely) and flags all match.
        return this == other ? true : (
                (other instanceof CandidateGeneratorResult) &&
                ((CandidateGeneratorResult) other).canEqual(this) &&
                ((this.topCompletions() == null ? ((CandidateGeneratorResult) other).topCompletions() == null : this.topCompletions().equals(((CandidateGeneratorResult) other).topCompletions())) &&
                 (this.topCorrections() == null ? ((CandidateGeneratorResult) other).topCorrections() == null : this.topCorrections().equals(((CandidateGeneratorResult) other).topCorrections())) &&
                this.shouldNotBeAR() == ((CandidateGeneratorResult) other).shouldNotBeAR())
                );
    }

    @Override
    public int hashCode() {
        // Mixes the hashes of both sequences, then a value chosen by the flag, and finalizes with
        // the arity of 3, so results that are equal by equals also hash the same.
        return Statics.finalizeHash(Statics.mix(
            Statics.mix(Statics.mix(-889275714, Statics.anyHash(this.topCompletions())), Statics.anyHash(this.topCorrections())),
            this.shouldNotBeAR() ? 1231 : 1237), this.productArity());
    }

    @Override
    public int productArity() {
        return 3;
    }

    /**
     * Index order matches the constructor: 0 is the completions, 1 the corrections and 2 the boxed
     * flag; any other index throws IndexOutOfBoundsException.
     */
    @Override
    public Object productElement(int index) {
        Object x;
        switch (index) {
            case 2:
                x = BoxesRunTime.boxToBoolean(shouldNotBeAR());
                break;
            case 1:
                x = topCorrections();
                break;
            case 0:
                x = topCompletions();
                break;
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        }
        return x;
    }

    @Override
    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    @Override
    public String productPrefix() {
        return "CandidateGeneratorResult";
    }

    public boolean shouldNotBeAR() {
        return shouldNotBeAR;
    }

    @Override
    public String toString() {
        // Prints productPrefix followed by the three elements in parentheses, in constructor
        // order.
        return ScalaRunTime$.MODULE$._toString(this);
    }

    public IndexedSeq topCompletions() {
        return topCompletions;
    }

    public IndexedSeq topCorrections() {
        return topCorrections;
    }
}
