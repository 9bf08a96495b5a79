/*
 * Immutable six-field result of a prediction: the suggestion list, the prediction mode, the last
 * token and three spacing or sentence flags. Fields are set once in the constructor and exposed
 * through accessors. equals, hashCode, toString and the product methods all read those accessors,
 * so they agree on which six values define a result and in what order.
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

public class PredictionResult implements IPredictionResult, Product, Serializable {

    @Override
    public boolean canEqual(Object obj) {
        return obj instanceof PredictionResult;
    }

    @Override
    public boolean equals(Object obj) {
        // Starts true so that comparing an object with itself skips all field checks.
        boolean result = true;
        if (this != obj) {
            if(obj instanceof PredictionResult){
                PredictionResult predictionResult = (PredictionResult) obj;
                // Reference fields use null-safe equality, so two results with a null lastToken
                // compare equal; booleans compare directly.
                result = (suggestions() == null ? predictionResult.suggestions() == null : suggestions().equals(predictionResult.suggestions()))
                        && (predictionMode() == null ? predictionResult.predictionMode() == null : predictionMode().equals(predictionResult.predictionMode()))
                        && (lastToken() == null ? predictionResult.lastToken() == null : lastToken().equals(predictionResult.lastToken()))
                        && shouldAddSpaceAfterText() == predictionResult.shouldAddSpaceAfterText()
                        && shouldRemoveSpaceBeforeLastToken() == predictionResult.shouldRemoveSpaceBeforeLastToken()
                        && isEndOfSentence() == predictionResult.isEndOfSentence()
                        && predictionResult.canEqual(this);
            } else {
                result = false;
            }
        }
        return result;
    }


    @Override
    public int hashCode() {
        // Mixes the six fields in constructor order, each boolean as one of two fixed constants,
        // and finalizes with the field count 6, so results that equals treats as equal get equal
        // hashes.
        return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(Statics.mix(Statics.mix(Statics.mix(-889275714, Statics.anyHash(suggestions())), Statics.anyHash(predictionMode())), Statics.anyHash(lastToken())), shouldAddSpaceAfterText() ? 1231 : 1237),
                shouldRemoveSpaceBeforeLastToken() ? 1231 : 1237), isEndOfSentence() ? 1231 : 1237), 6);
    }

    public boolean shouldAddSpaceAfterText() {
        return shouldAddSpaceAfterText;
    }

    public boolean shouldRemoveSpaceBeforeLastToken() {
        return shouldRemoveSpaceBeforeLastToken;
    }

    public boolean isEndOfSentence() {
        return isEndOfSentence;
    }

    public String lastToken() {
        return lastToken;
    }

    /**
     * The list reference is stored as given, so changes made to the list after construction show
     * up in suggestions, equals and hashCode.
     */
    private final ArrayList suggestions;
    private final PredictionMode predictionMode;
    private final String lastToken;
    private final boolean shouldAddSpaceAfterText;
    private final boolean shouldRemoveSpaceBeforeLastToken;
    private final boolean isEndOfSentence;

    public PredictionResult(ArrayList suggestions, PredictionMode predictionMode, String lastToken, boolean shouldAddSpaceAfterText, boolean shouldRemoveSpaceBeforeLastToken, boolean isEndOfSentence) {
        this.suggestions = suggestions;
        this.predictionMode = predictionMode;
        this.lastToken = lastToken;
        this.shouldAddSpaceAfterText = shouldAddSpaceAfterText;
        this.shouldRemoveSpaceBeforeLastToken = shouldRemoveSpaceBeforeLastToken;
        this.isEndOfSentence = isEndOfSentence;
        Product$class.$init$(this);
    }

    public ArrayList suggestions() {
        return suggestions;
    }

    public PredictionMode predictionMode() {
        return predictionMode;
    }

    @Override
    public int productArity() {
        return 6;
    }

    @Override
    public Object productElement(int x$1) {
        Object result;

        switch ( x$1){
            default:
            {throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(x$1).toString());
            }
            case 0:
            {result = suggestions();
                break;
            }
            case 1:
            {result = predictionMode();
                break;
            }
            case 2:
            {result = lastToken();
                break;
            }
            case 3:
            {result = BoxesRunTime.boxToBoolean(shouldAddSpaceAfterText());
                break;
            }
            case 4:
            {result = BoxesRunTime.boxToBoolean(shouldRemoveSpaceBeforeLastToken());
                break;
            }
            case 5:
            {result = BoxesRunTime.boxToBoolean(isEndOfSentence());
                break;
            }
        }
        return result;
    }

    @Override
    public String toString() {
        // Built from productPrefix and the six product elements.
        return ScalaRunTime$.MODULE$._toString(this);
    }

    @Override
    public Iterator productIterator() {
        // Yields the six elements in productElement order.
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    public String productPrefix() {
        return "PredictionResult";
    }
}
