/*
 * Immutable value holding one prediction's output: the suggestion list, the prediction mode, the
 * last token, and three flags about spacing and sentence end. It implements Scala's Product, so
 * its six fields can be read by position, iterated, and printed as PredictionResult(...). equals
 * and hashCode both cover all six fields. The suggestions list is stored as given, so later
 * changes to that ArrayList show through and change equality and hash.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.interfaces.IPredictionResult;
import ginger.wordPrediction.interfaces.PredictionMode;

import java.util.ArrayList;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;

public
class PredictionResult implements IPredictionResult, Product, Serializable
{
    /**
     * Held by reference, not copied. Equality and hashing rely on the ArrayList's element-wise
     * equals and hashCode.
     */
    private final ArrayList suggestions;
    private final PredictionMode predictionMode;
    private final String lastToken;
    private final boolean shouldAddSpaceAfterText;
    private final boolean shouldRemoveSpaceBeforeLastToken;
    private final boolean isEndOfSentence;

    public ArrayList suggestions()
    {
        return this.suggestions;
    }

    public PredictionMode predictionMode()
    {
        return this.predictionMode;
    }

    public String lastToken()
    {
        return this.lastToken;
    }

    public boolean shouldAddSpaceAfterText()
    {
        return this.shouldAddSpaceAfterText;
    }

    public boolean shouldRemoveSpaceBeforeLastToken()
    {
        return this.shouldRemoveSpaceBeforeLastToken;
    }

    public boolean isEndOfSentence()
    {
        return this.isEndOfSentence;
    }

    /**
     * Positions follow constructor order: 0 is suggestions, 1 is the mode, 2 is lastToken, and 3
     * to 5 are the boxed flags. For example, productElement(3) returns the boxed
     * shouldAddSpaceAfterText. Any other n throws IndexOutOfBoundsException with n as its message.
     */
    public Object productElement(int n)
    {
        Object element;
        switch (n)
        {
          default:
            throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(n).toString());

          case 5:
            element = BoxesRunTime.boxToBoolean(isEndOfSentence());
            break;

          case 4:
            element = BoxesRunTime.boxToBoolean(shouldRemoveSpaceBeforeLastToken());
            break;

          case 3:
            element = BoxesRunTime.boxToBoolean(shouldAddSpaceAfterText());
            break;

          case 2:
            element = lastToken();
            break;

          case 1:
            element = predictionMode();
            break;

          case 0:
            element = suggestions();
            break;
        }
        return element;
    }

    /**
     * This count must match the cases in productElement, because productIterator and toString read
     * positions 0 through arity minus 1.
     */
    public int productArity()
    {
        return 6;
    }

    public String productPrefix()
    {
        return "PredictionResult";
    }

    public Iterator productIterator()
    {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    /**
     * Mixes a fixed seed with each field in constructor order. Booleans contribute 1231 for true
     * and 1237 for false, the same values Boolean.hashCode uses, and the final step folds in the
     * arity 6. Reordering or adding fields changes every hash, and any change must stay consistent
     * with equals.
     */
    public int hashCode()
    {
        return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(Statics.mix(Statics.mix(Statics.mix(-889275714, Statics.anyHash(suggestions())), Statics.anyHash(predictionMode())), Statics.anyHash(lastToken())), shouldAddSpaceAfterText() ? 1231 : 1237), shouldRemoveSpaceBeforeLastToken() ? 1231 : 1237), isEndOfSentence() ? 1231 : 1237), 6);
    }

    /**
     * Renders as PredictionResult followed by the six elements in parentheses, using productPrefix
     * and productElement.
     */
    public String toString()
    {
        return ScalaRunTime$.MODULE$._toString(this);
    }

    /**
     * The same reference is equal at once. Otherwise the other object must be a PredictionResult
     * whose three reference fields are null-safely equal and whose three flags match. It must also
     * accept this object through canEqual.
     */
    public boolean equals(Object obj)
    {
        boolean equals;
        if(this != obj)
        {
            label89:
            {
                label88:
                {
                    if(obj instanceof PredictionResult)
                    {
                        PredictionResult predictionResult = (PredictionResult)obj;
                        ArrayList suggestions = this.suggestions();
                        ArrayList otherSuggestions = predictionResult.suggestions();
                        // This comparison is null-safe, so two null lists count as equal.
                        if(suggestions == null ? otherSuggestions == null : suggestions.equals(otherSuggestions))
                        {
                            PredictionMode predictionMode = this.predictionMode();
                            PredictionMode otherPredictionMode = predictionResult.predictionMode();
                            if(predictionMode == null ? otherPredictionMode == null : predictionMode.equals(otherPredictionMode))
                            {
                                String lastToken = this.lastToken();
                                String otherLastToken = predictionResult.lastToken();
                                if(lastToken == null ? otherLastToken == null : lastToken.equals(otherLastToken))
                                {
                                    // canEqual on the other object is checked last. A subclass
                                    // that narrows canEqual can therefore refuse the comparison in
                                    // both directions.
                                    if(shouldAddSpaceAfterText() == predictionResult.shouldAddSpaceAfterText() && shouldRemoveSpaceBeforeLastToken() == predictionResult.shouldRemoveSpaceBeforeLastToken() && isEndOfSentence() == predictionResult.isEndOfSentence() && predictionResult.canEqual(this))
                                    {
                                        equals = true;
                                        break label88;
                                    }
                                }
                            }
                        }
                    }
                    equals = false;
                }
                if(!equals)
                {
                    break label89;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Accepts any PredictionResult, including subclass instances.
     */
    public boolean canEqual(Object that)
    {
        return that instanceof PredictionResult;
    }

    /**
     * Product$class.$init$ runs after all six fields are assigned.
     */
    public PredictionResult(ArrayList suggestions, PredictionMode predictionMode, String lastToken, boolean shouldAddSpaceAfterText, boolean shouldRemoveSpaceBeforeLastToken, boolean isEndOfSentence)
    {
        this.suggestions = suggestions;
        this.predictionMode = predictionMode;
        this.lastToken = lastToken;
        this.shouldAddSpaceAfterText = shouldAddSpaceAfterText;
        this.shouldRemoveSpaceBeforeLastToken = shouldRemoveSpaceBeforeLastToken;
        this.isEndOfSentence = isEndOfSentence;
        Product$class.$init$(this);
    }
}
