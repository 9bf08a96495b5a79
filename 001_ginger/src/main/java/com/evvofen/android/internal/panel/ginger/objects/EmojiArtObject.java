/*
 * Holds one emoji-art entry as a text string, a display name and a drawable resource id, with
 * mutable fields, a copying constructor and value equality over all three fields.
 */
package com.evvofen.android.internal.panel.ginger.objects;

public class EmojiArtObject
{
    private String iUnicodeString;
    private String iName;
    private int iResourceId;

    /**
     * Empty strings and resource id 0 make a blank entry, which is what EmojiArtView starts from
     * when it is built without an object.
     */
    public EmojiArtObject()
    {
        iUnicodeString = "";
        iName = "";
        iResourceId = 0;
    }

    public EmojiArtObject(String aString, String aName, int aResourceId)
    {
        iUnicodeString = aString;
        iName = aName;
        iResourceId = aResourceId;
    }

    /**
     * Copies field by field, so a view keeps its own instance that later setter calls on the
     * argument do not reach.
     */
    public EmojiArtObject(EmojiArtObject emojiArtObj)
    {
        iUnicodeString = emojiArtObj.getiUnicodeString();
        iName = emojiArtObj.getiName();
        iResourceId = emojiArtObj.getiResourceId();
    }

    public String getiUnicodeString()
    {
        return iUnicodeString;
    }

    public String getiName()
    {
        return iName;
    }

    public int getiResourceId()
    {
        return iResourceId;
    }

    public void setiUnicodeString(String aString)
    {
        iUnicodeString = aString;
    }

    public void setiName(String iName)
    {
        this.iName = iName;
    }

    public void setiResourceId(int iResourceId)
    {
        this.iResourceId = iResourceId;
    }

    /**
     * Two entries are equal only when name, text and resource id all match; the argument's getters
     * are called first, so a null name or text on the argument throws.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof EmojiArtObject))
            return false;

        EmojiArtObject emojiArt = (EmojiArtObject)obj;
        if (!emojiArt.getiName().equals(iName))
            return false;
        if (!emojiArt.getiUnicodeString().equals(iUnicodeString))
            return false;
        if (emojiArt.getiResourceId()!=iResourceId)
            return false;

        return true;
    }


}
