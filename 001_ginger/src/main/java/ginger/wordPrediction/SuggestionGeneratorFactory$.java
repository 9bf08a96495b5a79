/*
 * Singleton companion that keeps its one instance in MODULE$ and supplies 3 as the default
 * personal-entry frequency threshold.
 */
package ginger.wordPrediction;

public final class SuggestionGeneratorFactory$ {
	public static SuggestionGeneratorFactory$ MODULE$ = null;

	static {
		new SuggestionGeneratorFactory$();
	}

	public int $lessinit$greater$default$1() {
		return 3;
	}

	private SuggestionGeneratorFactory$() {
		MODULE$ = this;
	}
}
