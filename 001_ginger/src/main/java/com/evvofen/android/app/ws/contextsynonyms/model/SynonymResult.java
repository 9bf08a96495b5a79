/*
 * Gson-filled list of entries for one part of speech. cluster stays null if the JSON lacks that
 * key.
 */
package com.evvofen.android.app.ws.contextsynonyms.model;

import java.util.List;

/**
 * The synonyms (or antonyms) of one part of speech, at the same index as its name in
 * SynonymResponse.getPos().getDesc().
 */
public class SynonymResult {

    private List<SynonymCluster> cluster;

    public List<SynonymCluster> getCluster() {
        return cluster;
    }
}
