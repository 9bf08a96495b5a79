/*
 * Gson-filled model of one synonym entry. The fields are set from the JSON keys of the same names
 * and read through the getters.
 */
package com.evvofen.android.app.ws.contextsynonyms.model;

/**
 * One synonym (or antonym) of a part of speech, with the register flags the lists mark it by.
 */
public class SynonymCluster {

    private String synonym;
    private boolean rude;
    private boolean colloquial;

    public String getSynonym() {
        return synonym;
    }

    public boolean isRude() {
        return rude;
    }

    public boolean isColloquial() {
        return colloquial;
    }
}
