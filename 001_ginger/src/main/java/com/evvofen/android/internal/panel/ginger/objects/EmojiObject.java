/*
 * Models one emoji as its text and an optional drawable resource id, and builds lists of them from
 * three sources: parallel arrays of drawables and code points, plain strings, and stored recent
 * entries that name a drawable. The recent-entry parser resolves the drawable name to an id
 * through the app's resources at call time. emojiNumber is a separate slot that only its setter
 * fills; it starts at 0.
 */
package com.evvofen.android.internal.panel.ginger.objects;

import android.content.Context;

import com.evvofen.android.internal.emoji.EmojiWhatsappConst;

import java.util.ArrayList;

public class EmojiObject
{
    private String iEmojiText;
    private int iEmojiResourceId;
    private int emojiNumber;

    public String getiEmojiText() {
        return iEmojiText;
    }

    public int getEmojiResourceId()
    {
        return iEmojiResourceId;
    }

    public EmojiObject(String emojitext,int emojipng)
    {
        iEmojiText = emojitext;
        iEmojiResourceId =emojipng;
    }
    public EmojiObject(String emojitext)
    {
        iEmojiText = emojitext;
        iEmojiResourceId = 0;
    }

    /**
     * Walks both arrays in step up to the shorter length, so extra entries in the longer one are
     * dropped; the text comes from EmojiWhatsappConst when it has one, otherwise from the code
     * point, e.g. 0x1F600 becomes a two-char surrogate pair.
     */
    public static ArrayList<EmojiObject> createObjectListForWhatsapp (int[] emojiArrayDrawables,int[] emojiArrayId)
    {
        ArrayList<EmojiObject> emojiList = new ArrayList<EmojiObject>();
        for (int i=0;i<Math.min(emojiArrayId.length,emojiArrayDrawables.length);i++)
        {
            String out  =  EmojiWhatsappConst.getWhatsappExceptions(emojiArrayId[i]);
            if(out == null) //no exception text: build it from the code point
            {
                out = new String(Character.toChars(emojiArrayId[i]));
            }
            emojiList.add(new EmojiObject(out,emojiArrayDrawables[i]));
        }

        return emojiList;
    }

    public static ArrayList<EmojiObject> createObjectListForNormal (ArrayList<String> emojisArrayList)
    {
        ArrayList<EmojiObject> emojiList = new ArrayList<EmojiObject>();

        for (String emoji : emojisArrayList ) {
            emojiList.add(new EmojiObject(emoji));
        }
        return emojiList;
    }

    public static ArrayList<EmojiObject> createObjectListForWhatsappRecent(Context context, ArrayList<String> emojisArrayList)
    {
        ArrayList<EmojiObject> emojiList = new ArrayList<EmojiObject>();

        for (String emoji : emojisArrayList ) {
            emojiList.add(createEmojiObjectFromRecentWhatsapp(context,emoji));

        }
        return emojiList;

    }

    // A recent entry is "drawableName,emojiText"
    public static EmojiObject createEmojiObjectFromRecentWhatsapp (Context context, String emojiTitle)
    {

        // An entry with no comma makes the [1] index throw, and a text holding its own comma keeps
        // only the part up to that comma.
        String titleDrawable = (emojiTitle.split(","))[0];
        String textUnicodeOut =(emojiTitle.split(","))[1];
        // getIdentifier returns 0 when no drawable has that name, so the object then carries
        // resource id 0.
        int drawableResource = context.getResources().getIdentifier(titleDrawable, "drawable", context.getPackageName());

        return  new EmojiObject(textUnicodeOut,drawableResource);
    }

    public void setEmojiNumber(int number)
    {
        this.emojiNumber = number;
    }
    public int getEmojiNumber()
    {
       return emojiNumber;
    }
}
