/*
 * Keyed quick-fix lookup that gives the full key set and an Option result per key.
 */
package ginger.wordPrediction.spelling;

import scala.Option;
import scala.collection.immutable.Set;

public interface IQuickFixes {
    public abstract Set getQuickFixKeySet();

    public abstract Option getQuickFix(CharSequence key);
}
