package text.strings;

/**
 * Provides utility methods for CharSequence
 */
public class CharSequenceUtils {

    /**
     * Searches on String copies; returns -1 when search is absent, a fromIndex past the end also
     * gives -1, and a negative one counts as 0.
     */
    static int indexOf2(CharSequence source, CharSequence search, int fromIndex) {
        return source.toString().indexOf(search.toString(), fromIndex);
    }

    static boolean regionMatches2(CharSequence thiz, boolean ignoreCase, int toffset,
                                  CharSequence other, int ooffset, int len) {
        // Two Strings are compared directly without copying; any other CharSequence goes through
        // toString first, and negative or out-of-range offsets give false.
        if (thiz instanceof String && other instanceof String) {
            return ((String) thiz).regionMatches(ignoreCase, toffset, (String) other,
                    ooffset, len);
        }

        return thiz.toString().regionMatches(ignoreCase, toffset, other.toString(),
                ooffset, len);
    }
}
