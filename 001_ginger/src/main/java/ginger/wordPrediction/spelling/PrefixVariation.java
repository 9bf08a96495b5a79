package ginger.wordPrediction.spelling;

import scala.cm;
import scala.co;
import scala.collection.cp;
import scala.df;
import scala.e.ae;
import scala.e.ag;
import scala.e.u;

/**
 * Carries a candidate prefix together with how similar it is to the typed text. The value 1.0
 * marks the unchanged original.
 */
public class PrefixVariation
        implements cm, df {
    private final String prefix;
    private final double similarity;

    public PrefixVariation(String paramString, double paramDouble) {
        this.prefix = paramString;
        this.similarity = paramDouble;
        co.c(this);
    }

    public boolean canEqual(Object paramObject) {
        return paramObject instanceof PrefixVariation;
    }

    public boolean equals(Object paramObject) {
        if (this != paramObject) {
            if (paramObject instanceof PrefixVariation) {
                PrefixVariation other = (PrefixVariation) paramObject;
                String thisPrefix = prefix();
                String otherPrefix = other.prefix();
                // Doubles are compared with ==, so NaN similarities never compare equal, while 0.0
                // and -0.0 do.
                if ((thisPrefix == null ? otherPrefix == null : thisPrefix.equals(otherPrefix))
                        && similarity() == other.similarity()
                        && other.canEqual(this)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The hash mixes prefix and similarity with arity 2, which keeps it consistent with equals
        // for non-NaN values.
        return ag.c(ag.a(ag.a(-889275714, ag.a(prefix())), ag.a(similarity())), 2);
    }

    public double similarity() {
        return this.similarity;
    }

    public String prefix() {
        return this.prefix;
    }

    public int productArity() {
        return 2;
    }

    /**
     * Index 0 is the prefix and index 1 is the similarity; any other index throws
     * IndexOutOfBoundsException.
     */
    public Object productElement(int paramInt) {
        Object element;
        if (paramInt != 0) {
            if (paramInt != 1) {
                throw new IndexOutOfBoundsException(u.a(paramInt).toString());
            }
            element = u.a(similarity());
        } else {
            element = prefix();
        }
        return element;
    }

    public cp productIterator() {
        return ae.a.c(this);
    }

    public String productPrefix() {
        return "PrefixVariation";
    }

    public String toString() {
        return ae.a.a(this);
    }
}
