/*
 * Static initializer hook for ITrie implementers; it does nothing.
 */
package ginger.wordPrediction.storage.byteBuffers;

public abstract class ITrie$class {
	public static void $init$(ITrie trie) { }
}
