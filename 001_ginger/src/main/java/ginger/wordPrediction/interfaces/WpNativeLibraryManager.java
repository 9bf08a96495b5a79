/*
 * Global switch that decides whether the native library is loaded.
 */
package ginger.wordPrediction.interfaces;

public class WpNativeLibraryManager {
    private static boolean _nativeLibDisabled = false;

    /**
     * Takes effect only if called before a class that loads the library is initialized, because
     * those classes load it once in their static blocks.
     */
    public static void disableNativeLib() {
        _nativeLibDisabled = true;
    }

    public static boolean isNativeLibDisabled() {
        return _nativeLibDisabled;
    }

    public static void loadLibrary() {
        // Loads the native lib unless it was disabled
        if (!_nativeLibDisabled) {
            System.loadLibrary("WpNativeLib");
        }
    }
}
