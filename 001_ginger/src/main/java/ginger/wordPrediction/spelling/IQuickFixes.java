package ginger.wordPrediction.spelling;

import scala.bw;
import scala.collection.c.bz;

public interface IQuickFixes {
    public abstract bz getQuickFixKeySet();

    /**
     * Looks up a quick fix for a key from getQuickFixKeySet.
     */
    public abstract bw getQuickFix(CharSequence key);
}
