/*
 * Native binary searches for a term, given as a char array with a length or as a String, over a
 * byte buffer and its index buffer.
 */
package ginger.wordPrediction.interfaces;

import java.nio.ByteBuffer;

public class NativeVocabularyUtils {
    static {
        WpNativeLibraryManager.loadLibrary();
    }

    public static native int binarySearchArray(ByteBuffer byteBuffer, ByteBuffer indexBuffer, int indexSize, char[] term, int termLength);

    public static native int binarySearchString(ByteBuffer byteBuffer, ByteBuffer indexBuffer, int indexSize, String term);
}
