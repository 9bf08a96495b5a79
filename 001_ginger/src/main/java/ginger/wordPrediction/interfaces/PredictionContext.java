package ginger.wordPrediction.interfaces;

/**
 * Contains information relevant for the current prediction, like what kind of
 * field is currently focused by the user.
 */
public class PredictionContext {
    private FieldType _fieldType;

    /**
     * Shared default for a plain text field.
     */
    public static final PredictionContext Default = new PredictionContext(FieldType.Text);

    public PredictionContext(FieldType fieldType) {
        this._fieldType = fieldType;
    }

    public FieldType fieldType() {
        return this._fieldType;
    }
}
