/*
 * Carries the emoji list and query text that one emoji search returned, with one shared empty
 * instance for searches that never reached the service.
 */
package com.evvofen.android.internal.wp;

import ginger.wordPrediction.interfaces.IEmojiSearchResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EmojiSearchResult implements IEmojiSearchResult {

    /**
     * Raw list that every default-built result shares, EMPTY_RESULT included.
     */
    private static final List EMPTY = new ArrayList<>();
    public static final EmojiSearchResult EMPTY_RESULT = new EmojiSearchResult();

    private final List iEmoji;
    private final String iSearchText;

    public EmojiSearchResult() {
        this(EMPTY, "");
    }

    public EmojiSearchResult(List aResults, String aSearchText){
        iEmoji = aResults;
        iSearchText = aSearchText;
    }

    public EmojiSearchResult(String[] aResults, String aSearchText){
        // Arrays.asList gives a fixed-size view backed by the array, so later writes to the array
        // show through, and add or remove throws.
        this(Arrays.asList(aResults), aSearchText);
    }

    @Override
    public List emojis() {
        return iEmoji;
    }

    public String getSearchText() {
        return iSearchText;
    }
}
