/*
 * Creates one instance when the class is initialized. The private constructor stores itself in
 * INSTANCE, after the null initializer has run, so INSTANCE holds that object.
 */
package ginger.wordPrediction.storage.byteBuffers;

public final class AccentedWordsIndexSingleton {
    public static AccentedWordsIndexSingleton INSTANCE = null;

    static {
        new AccentedWordsIndexSingleton();
    }

    private AccentedWordsIndexSingleton() {
            INSTANCE = this;
    }
}
