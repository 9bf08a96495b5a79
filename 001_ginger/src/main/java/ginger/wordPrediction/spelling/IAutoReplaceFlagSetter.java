package ginger.wordPrediction.spelling;

import scala.collection.ap;

public interface IAutoReplaceFlagSetter {

    /**
     * Sets auto-replace flags across results, bounded by maxResults.
     */
    public abstract ap set(ap result, int maxResults);
}
