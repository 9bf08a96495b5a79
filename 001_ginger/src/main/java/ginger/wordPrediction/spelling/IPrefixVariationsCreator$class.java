/*
 * Empty static initializer that IPrefixVariationsCreator implementations call from their
 * constructors.
 */
package ginger.wordPrediction.spelling;

public abstract class IPrefixVariationsCreator$class {
    public static void $init$(final IPrefixVariationsCreator $this) {
    }
}
