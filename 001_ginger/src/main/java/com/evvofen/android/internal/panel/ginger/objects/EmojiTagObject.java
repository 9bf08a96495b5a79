/*
 * Holds how one emoji tag is drawn: a fixed flag for the whatsapp emoji set, plus a text, a
 * drawable id and a text resize factor that the setters fill in.
 */
package com.evvofen.android.internal.panel.ginger.objects;

public class EmojiTagObject
{
    int resourceId;
    String text;
    boolean isWhatsapp; //if this is whatsapp emoji
    float textResizeFactor;

    /**
     * Text starts empty, the resource id at 0 and the resize factor at 1f until a setter changes
     * them.
     */
    public EmojiTagObject(boolean aIsWhatsapp)
    {
        isWhatsapp = aIsWhatsapp;
        text = "";
        textResizeFactor = 1f;
        resourceId = 0;
    }

    public void setText(String aText)
    {
        text = aText;
    }

    public void setResourceId(int aDrawable)
    {
        resourceId = aDrawable;
    }

    public void setTextResizeFactor(float aTextResizeFactor)
    {
        textResizeFactor = aTextResizeFactor;
    }



    public boolean isWhatsapp()
    {
        return isWhatsapp;
    }

    public int getResourceId()
    {
        return resourceId;
    }

    public String getText()
    {
        return text;
    }

    public float getTextResizeFactor()
    {
        return textResizeFactor;
    }
}
