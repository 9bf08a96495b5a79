package ginger.wordPrediction.spelling;

import scala.co;
import scala.collection.ap;
import scala.collection.cp;
import scala.df;
import scala.e.ae;
import scala.e.ag;
import scala.e.u;

@SuppressWarnings("CanBeFinal")
public class CandidateGeneratorResult implements scala.cm, df {

    private final ap topCompletions;
    private final ap topCorrections;
    private final boolean shouldNotBeAR;

    public CandidateGeneratorResult(ap topCompletions, ap topCorrections, boolean shouldNotBeAR) {
        this.topCompletions = topCompletions;
        this.topCorrections = topCorrections;
        this.shouldNotBeAR = shouldNotBeAR;

        co.c(this);
    }

    public boolean canEqual(Object other) {
        return other instanceof CandidateGeneratorResult;
    }

    @Override
    public boolean equals(Object other) {
        // Equal when both results hold equal lists, allowing null, and the same flag, and when the
        // other side's canEqual also accepts this one.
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
        // Product-style hash: it mixes a fixed seed with each field, using 1231 or 1237 for the
        // flag, then finalizes with the arity of 3.
        return ag.c(ag.a(
            ag.a(ag.a(-889275714, ag.a(this.topCompletions())), ag.a(this.topCorrections())),
            this.shouldNotBeAR() ? 1231 : 1237), this.productArity());
    }

    @Override
    public int productArity() {
        return 3;
    }

    /**
     * The index order is 0 completions, 1 corrections, 2 flag; any other index throws.
     */
    @Override
    public Object productElement(int index) {
        Object x;
        switch (index) {
            case 2:
                x = u.a(shouldNotBeAR());
                break;
            case 1:
                x = topCorrections();
                break;
            case 0:
                x = topCompletions();
                break;
            default:
                throw new IndexOutOfBoundsException(u.a(index).toString());
        }
        return x;
    }

    @Override
    public cp productIterator() {
        return ae.a.c(this);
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
        return ae.a.a(this);
    }

    public ap topCompletions() {
        return topCompletions;
    }

    public ap topCorrections() {
        return topCorrections;
    }
}
