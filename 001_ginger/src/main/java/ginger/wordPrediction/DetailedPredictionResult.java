/*
 * Immutable value holding one prediction outcome: the suggestions, the prediction mode, the last
 * token, three spacing and end-of-sentence flags, and the corrections. It provides structural
 * equality, hashing, indexed element access and toString over all seven fields in constructor
 * order. A new field therefore has to be added to equals, hashCode, productArity and
 * productElement together, or equal values could hash differently or print incompletely.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.interfaces.PredictionMode;

import scala.Product;
import scala.Product$class;
import scala.collection.IndexedSeq;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;

public class DetailedPredictionResult implements Product, Serializable {

    private final IndexedSeq suggestions;
    private final PredictionMode predictionMode;
    private final String lastToken;
    private final boolean shouldAddSpaceAfterText;
    private final boolean shouldRemoveSpaceBeforeLastToken;
    private final boolean isEndOfSentence;
    /**
     * Seventh field; the companion's apply$default$7 gives an empty buffer when it is omitted.
     */
    private final IndexedSeq corrections;

    public DetailedPredictionResult(IndexedSeq suggestions, PredictionMode predictionMode, String lastToken, boolean shouldAddSpaceAfterText, boolean shouldRemoveSpaceBeforeLastToken, boolean isEndOfSentence, IndexedSeq corrections) {
        this.suggestions = suggestions;
        this.predictionMode = predictionMode;
        this.lastToken = lastToken;
        this.shouldAddSpaceAfterText = shouldAddSpaceAfterText;
        this.shouldRemoveSpaceBeforeLastToken = shouldRemoveSpaceBeforeLastToken;
        this.isEndOfSentence = isEndOfSentence;
        this.corrections = corrections;
        Product$class.$init$(this);
    }


    /**
     * Accepts any DetailedPredictionResult, subclasses included. equals calls it on the other
     * object, so a subclass that overrides it can refuse equality in both directions.
     */
    @Override
    public boolean canEqual(Object other) {
        return other instanceof DetailedPredictionResult;
    }


    public IndexedSeq corrections() {
        return this.corrections;
    }

    @Override
    public boolean equals(Object o) {
        // The same reference is equal at once, without comparing fields.
        if (this != o) {
            if (o instanceof DetailedPredictionResult) {
                boolean isEqual;
                // Any mismatch breaks out of this labelled block to the false result. A null field
                // equals only a null field.
                compare:
                {
                    DetailedPredictionResult that = (DetailedPredictionResult) o;
                    IndexedSeq ownBuffer = this.suggestions();
                    IndexedSeq otherSuggestions = that.suggestions();
                    if (ownBuffer == null) {
                        if (otherSuggestions != null) {
                            break compare;
                        }
                    } else if (!ownBuffer.equals(otherSuggestions)) {
                        break compare;
                    }
                    PredictionMode ownMode = this.predictionMode();
                    PredictionMode otherMode = that.predictionMode();
                    if (ownMode == null) {
                        if (otherMode != null) {
                            break compare;
                        }
                    } else if (!ownMode.equals(otherMode)) {
                        break compare;
                    }
                    String ownLastToken = this.lastToken();
                    String otherLastToken = that.lastToken();
                    if (ownLastToken == null) {
                        if (otherLastToken != null) {
                            break compare;
                        }
                    } else if (!ownLastToken.equals(otherLastToken)) {
                        break compare;
                    }
                    // All three flags must match before corrections are compared; a flag mismatch
                    // also falls through to false.
                    if (this.shouldAddSpaceAfterText() == that.shouldAddSpaceAfterText() && this.shouldRemoveSpaceBeforeLastToken() == that.shouldRemoveSpaceBeforeLastToken() && this.isEndOfSentence() == that.isEndOfSentence()) {
                        ownBuffer = this.corrections();
                        IndexedSeq otherCorrections = that.corrections();
                        if (ownBuffer == null) {
                            if (otherCorrections != null) {
                                break compare;
                            }
                        } else if (!ownBuffer.equals(otherCorrections)) {
                            break compare;
                        }

                        // Asking the other object keeps equality symmetric with subclasses.
                        if (that.canEqual(this)) {
                            isEqual = true;
                            return isEqual;
                        }
                    }
                }

                isEqual = false;
                return isEqual;
            }

            // Objects of any other type are never equal.
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Mixes the seven fields into the seed in constructor order, with each boolean as 1231 for
        // true or 1237 for false, then finalizes with length 7. It uses exactly the fields that
        // equals compares, so equal results hash alike.
        return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(Statics.mix(Statics.mix(Statics.mix(Statics.mix(-889275714, Statics.anyHash(this.suggestions())), Statics.anyHash(this.predictionMode())), Statics.anyHash(this.lastToken())), this.shouldAddSpaceAfterText() ? 1231 : 1237), this.shouldRemoveSpaceBeforeLastToken() ? 1231 : 1237), this.isEndOfSentence() ? 1231 : 1237), Statics.anyHash(this.corrections())), 7);
    }

    public boolean isEndOfSentence() {
        return this.isEndOfSentence;
    }

    public String lastToken() {
        return this.lastToken;
    }

    public PredictionMode predictionMode() {
        return this.predictionMode;
    }

    @Override
    public int productArity() {
        // Must match the seven cases in productElement and the length given to finalizeHash.
        return 7;
    }

    @Override
    public Object productElement(int index) {
        Object element;
        // Indices follow constructor order. The three flags are boxed because the method returns
        // Object.
        switch (index) {
            case 0:
                element = this.suggestions();
                break;
            case 1:
                element = this.predictionMode();
                break;
            case 2:
                element = this.lastToken();
                break;
            case 3:
                element = BoxesRunTime.boxToBoolean(this.shouldAddSpaceAfterText());
                break;
            case 4:
                element = BoxesRunTime.boxToBoolean(this.shouldRemoveSpaceBeforeLastToken());
                break;
            case 5:
                element = BoxesRunTime.boxToBoolean(this.isEndOfSentence());
                break;
            case 6:
                element = this.corrections();
                break;
            default:
                // Any index outside 0 to 6 throws, with the index as the message.
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        }

        return element;
    }

    @Override
    public Iterator productIterator() {
        // Walks productElement from 0 to productArity minus 1.
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    @Override
    public String productPrefix() {
        return "DetailedPredictionResult";
    }

    public boolean shouldAddSpaceAfterText() {
        return this.shouldAddSpaceAfterText;
    }

    public boolean shouldRemoveSpaceBeforeLastToken() {
        return this.shouldRemoveSpaceBeforeLastToken;
    }

    public IndexedSeq suggestions() {
        return this.suggestions;
    }

    @Override
    public String toString() {
        // Prints productPrefix followed by the seven elements in parentheses, for example
        // DetailedPredictionResult(suggestions,mode,token,true,false,false,corrections).
        return ScalaRunTime$.MODULE$._toString(this);
    }
}
