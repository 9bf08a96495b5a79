/*
 * Holds a feed section's id, name, country, language, type and right-to-left flag; toString
 * returns the name, and equality compares ids only.
 */
package com.evvofen.android.internal.lib.ws.response.objects;

public class FeedSection {

    public int id;
    public String name;
    public String country;
    public String lang;
    public String type;
    public boolean isRTL;

    public String toString() {
        return name;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        return id == ((FeedSection) obj).id;
    }
}
