/*
 * Gson-filled answer to the synonyms request. results and antonyms are lists parallel to pos.desc,
 * so index i of each belongs to the i-th part of speech.
 */
package com.evvofen.android.app.ws.contextsynonyms.model;

import java.util.List;

/**
 * The synonyms service's answer for a word: its parts of speech and, per part of speech, its
 * synonyms and antonyms.
 */
public class SynonymResponse {

    private String input;
    private Pos pos;
    private List<SynonymResult> results;
    /**
     * Gson leaves this null when the JSON has no antonyms key.
     */
    private List<SynonymResult> antonyms;

    public String getInput() {
        return input;
    }

    public Pos getPos() {
        return pos;
    }

    public List<SynonymResult> getResults() {
        return results;
    }

    public List<SynonymResult> getAntonyms() {
        return antonyms;
    }

    /** The codes of the word's parts of speech: "n", "v", "adj", "adv" (others are shown as "other"). */
    public static class Pos {

        private List<String> desc;

        public List<String> getDesc() {
            return desc;
        }
    }
}
