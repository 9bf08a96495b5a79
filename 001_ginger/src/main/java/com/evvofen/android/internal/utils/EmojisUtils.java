/*
 * Loads the eight emoji category raw resources into strings and code-point sets, checks whether
 * the device font can draw an emoji, and maps emoji code points to drawable resources.
 * loadAllEmojis passes each resource through loadEmojis and createValidEmojisList into the static
 * set allValidEmoji, which is filled once and then returned by getAllEmojiAsStringType.
 * getAllEmojiAsIntType instead rebuilds a set of ints on every call, from the same resources plus
 * a string array and the EmojiWhatsappConst tables. The glyph checks share one lazily created
 * Paint, and both drawable lookups try the same candidate names in the same order.
 */
package com.evvofen.android.internal.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Build;

import com.evvofen.android.internal.R;
import com.evvofen.android.internal.emoji.EmojiWhatsappConst;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class EmojisUtils {
    private static final String PREF_NAME = "emojis-prefs-v12.0-new-using-FE0F-fix";
    private static final String TAG = "EmojisUtils";
    private static final String PREF_KEY_NAME = "category_";


    public static final int old_emoji_list_smiley_and_people = R.raw.emoji_people; //0
    public static final int old_emoji_list_animals_and_nature = R.raw.emoji_people; //1
    public static final int old_emoji_list_food_and_drink = R.raw.emoji_people; //2
    public static final int old_emoji_list_travel_and_places = R.raw.emoji_people; //3
    public static final int old_emoji_list_activities = R.raw.emoji_people; //4
    public static final int old_emoji_list_objects = R.raw.emoji_people; //5
    public static final int old_emoji_list_symbols = R.raw.emoji_people; //6
    public static final int old_emoji_list_flags = R.raw.emoji_people; //7

    public static final int[] old_emoji_lists = {
            old_emoji_list_smiley_and_people,
            old_emoji_list_animals_and_nature,
            old_emoji_list_food_and_drink,
            old_emoji_list_travel_and_places,
            old_emoji_list_activities,
            old_emoji_list_objects,
            old_emoji_list_symbols,
            old_emoji_list_flags
    };

    /**
     * Index i of emoji_lists holds the resource for category CATEGORY_TYPE_8CAT_* value i + 1, so
     * people is index 0 and type 1, and flags is index 7 and type 8.
     */
    public static final int emoji_list_smiley_and_people = R.raw.emoji_people; //0
    public static final int emoji_list_animals_and_nature = R.raw.emoji_nature; //1
    public static final int emoji_list_food_and_drink = R.raw.emoji_food; //2
    public static final int emoji_list_travel_and_places = R.raw.emoji_places; //3
    public static final int emoji_list_activities = R.raw.emoji_activity; //4
    public static final int emoji_list_objects = R.raw.emoji_objects; //5
    public static final int emoji_list_symbols = R.raw.emoji_symbols; //6
    public static final int emoji_list_flags = R.raw.emoji_flags; //7

    public static final int[] emoji_lists = {
            emoji_list_smiley_and_people,
            emoji_list_animals_and_nature,
            emoji_list_food_and_drink,
            emoji_list_travel_and_places,
            emoji_list_activities,
            emoji_list_objects,
            emoji_list_symbols,
            emoji_list_flags
    };


    /**
     * Category ids: 0 is recent, 1 to 8 follow the emoji_lists order, 9 to 16 are a second named
     * set, and 17 to 21 name the EmojiWhatsappConst groups; no constant uses 13.
     */
    public static final int CATEGORY_TYPE_RECENT = 0;
    public static final int CATEGORY_TYPE_8CAT_PEOPLE = 1;
    public static final int CATEGORY_TYPE_8CAT_NATURE = 2;
    public static final int CATEGORY_TYPE_8CAT_FOOD = 3;
    public static final int CATEGORY_TYPE_8CAT_PLACES = 4;
    public static final int CATEGORY_TYPE_8CAT_ACTIVITY = 5;
    public static final int CATEGORY_TYPE_8CAT_OBJECTS = 6;
    public static final int CATEGORY_TYPE_8CAT_SYMBOLS = 7;
    public static final int CATEGORY_TYPE_8CAT_FLAGS = 8;
    public static final int CATEGORY_TYPE_NATURE = 9;
    public static final int CATEGORY_TYPE_SYMBOLS = 10;
    public static final int CATEGORY_TYPE_PEOPLE = 11;
    public static final int CATEGORY_TYPE_OBJECTS = 12;
    public static final int CATEGORY_TYPE_PLACES = 14;
    public static final int CATEGORY_TYPE_FLAGS = 15;
    public static final int CATEGORY_TYPE_TEXTUAL = 16;
    public static final int CATEGORY_TYPE_WHATSAPP_PEOPLE = 17;
    public static final int CATEGORY_TYPE_WHATSAPP_NATURE = 18;
    public static final int CATEGORY_TYPE_WHATSAPP_PLACES = 19;
    public static final int CATEGORY_TYPE_WHATSAPP_OBJECTS = 20;
    public static final int CATEGORY_TYPE_WHATSAPP_SYMBOLS = 21;


    /**
     * Stays null until loadAllEmojis runs, then holds the union of every category's emoji strings,
     * with duplicates collapsed and file order lost.
     */
    private static HashSet<String> allValidEmoji = null;
    /**
     * Created on first use by whichever glyph or width check runs first, then shared by all of
     * them; it keeps default settings, so results follow the default typeface and text size.
     */
    private static Paint paintForTestingGlyphs;
    private static float comperatorWidth = 0f;

    private static boolean whatsappLoaded = false;

    /**
     * Built on first call to getTopEmojiAsList as a fixed-size view over topEmoji, so set() writes
     * through to the array and add or remove throw UnsupportedOperationException.
     */
    private static List<String> sTopEmojiList;
    private static String[] topEmoji = new String[]{
            new String(Character.toChars(0x1f60d)),
            new String(Character.toChars(0x1f382)),
            new String(Character.toChars(0x1f618)),
            new String(Character.toChars(0x1f609)),
            new String(Character.toChars(0x1f601)),
    };

    public static String[] tempWhatsappBlackList = new String[]{"10052", "9875", "9993", "10002", "8596", "8597",
            "8505", "10549", "10548", "10055", "9989", "12336", "10006", "10133", "10134", "10135", "10004", "9745"};

    private static String fileNameFromCodeString = null;

    /**
     * Runs only once per process: any later call sees the non-null set and returns at once, so
     * resources changed after the first load are never reread.
     */
    public static void loadAllEmojis(Context aContext) {

        if (allValidEmoji != null) {
            return;
        }

        allValidEmoji = new HashSet<>();

        //Faces & People
        allValidEmoji.addAll(loadEmojis(aContext, emoji_list_smiley_and_people, CATEGORY_TYPE_8CAT_PEOPLE));

        //Animals & Nature
        allValidEmoji.addAll(loadEmojis(aContext, emoji_list_animals_and_nature, CATEGORY_TYPE_8CAT_NATURE));

        //Food & Drink
        allValidEmoji.addAll(loadEmojis(aContext, emoji_list_food_and_drink, CATEGORY_TYPE_8CAT_FOOD));

        //Travel & Places
        allValidEmoji.addAll(loadEmojis(aContext, emoji_list_travel_and_places, CATEGORY_TYPE_8CAT_PLACES));


        //Activities
        allValidEmoji.addAll(loadEmojis(aContext, emoji_list_activities, CATEGORY_TYPE_8CAT_ACTIVITY));

        //Objects
        allValidEmoji.addAll(loadEmojis(aContext, emoji_list_objects, CATEGORY_TYPE_8CAT_OBJECTS));


        //Symbols
        allValidEmoji.addAll(loadEmojis(aContext, emoji_list_symbols, CATEGORY_TYPE_8CAT_SYMBOLS));


        //Flags
        allValidEmoji.addAll(loadEmojis(aContext, emoji_list_flags, CATEGORY_TYPE_8CAT_FLAGS));


    }


    /**
     * Parses one raw category resource through EmojiResourceUtils and flattens it; a missing
     * resource (Resources.NotFoundException) yields an empty list instead of an exception, while
     * other failures still propagate.
     */
    private static ArrayList<String> loadEmojis(Context aContext, int emoji_list_smiley_and_people, int CATEGORY_TYPE_8CAT_PEOPLE) {
        ArrayList<String> tmpEmojiList = null;
        try {
            tmpEmojiList = createValidEmojisList(aContext, EmojiResourceUtils.INSTANCE
                    .getEmojiCategoryFromResources(aContext.getResources(),
                            emoji_list_smiley_and_people)
                    .getEmojis(), CATEGORY_TYPE_8CAT_PEOPLE);
        } catch (Resources.NotFoundException e) {
            tmpEmojiList = new ArrayList<>();
        }
        return tmpEmojiList;
    }

    /**
     * Flattens parsed emojis in order: a UniqueEmoji adds its one character string, a
     * MultipleVariantEmoji adds the character of each entry in getVariants(), and any other Emoji
     * subtype adds nothing.
     */
    public static ArrayList<String> createValidEmojisList(Context aContext, List<Emoji> emojisArrayList,
                                                          int aCategory) {
        ArrayList<String> resultList = new ArrayList<>();
        for (Emoji emoji : emojisArrayList) {

            if (emoji instanceof Emoji.UniqueEmoji) {
                resultList.add(((Emoji.UniqueEmoji) emoji).getCharacter());

            } else if (emoji instanceof Emoji.MultipleVariantEmoji) {
                Emoji.MultipleVariantEmoji multipleVariantEmoji = (Emoji.MultipleVariantEmoji) emoji;
                for (Emoji.UniqueEmoji variant : multipleVariantEmoji.getVariants()) {
                    resultList.add(variant.getCharacter());
                }
            }
        }
        aContext.getSharedPreferences(generatePrefName(), 0);
        return resultList;
    }


    /**
     * Serialises the list as a JSON array of strings; jsonToArray below reads that form back.
     */
    private static String arrayToJson(ArrayList<String> aEmojiArray) {
        JSONArray jsonArray = new JSONArray();
        for (String emojiString : aEmojiArray) {
            jsonArray.put(emojiString);
        }
        return jsonArray.toString();
    }

    /**
     * Returns an empty list when the text is not a JSON array; if a later element fails, the
     * elements read before it are kept.
     */
    private static ArrayList<String> jsonToArray(String aEmojisFromPrefs) {
        ArrayList<String> result = new ArrayList<String>();
        try {
            JSONArray jsonArray = new JSONArray(aEmojisFromPrefs);
            for (int i = 0; i < jsonArray.length(); i++) {
                result.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
        }
        return result;
    }

    /**
     * Appends the device API level, so each OS level gets its own preferences file; for example,
     * on SDK_INT 30 the name ends in "30".
     */
    private static String generatePrefName() {
        String prefName = PREF_NAME + Build.VERSION.SDK_INT;
        return prefName;
    }


    /**
     * Turns space-separated hex code points into a string, for example "263a fe0f" becomes the
     * single char U+263A. Only the lowercase unit "fe0f" is dropped, since the check is an exact
     * match, and it is parsed before being dropped. A non-hex unit makes the method return the
     * input unchanged, but a value above 0x10FFFF makes Character.toChars throw
     * IllegalArgumentException, which is not caught.
     */
    public static CharSequence getCharSequenceFromCode(String emojiCode) {
        try {
            String res = "";
            for (String codeUnit : emojiCode.split(" ")) {
                int codeInt = (int) Long.parseLong(codeUnit, 16);
                if (!codeUnit.equals("fe0f"))
                    res = res + new String(Character.toChars(codeInt));
            }
            return res;
        } catch (NumberFormatException exception) {
            return emojiCode;
        }
    }


    /*
        hasGlyph determines if the font has the glyph, or just a square question mark instead
     */
    public static boolean canShowFlagEmoji() {
        String flag = "\uD83C\uDDE8\uD83C\uDDED";
        return checkIsValidFlagEmoji(flag);
    }

    /**
     * Paint.hasGlyph needs API level 23 or later; it answers for the whole string, so a
     * multi-code-point sequence counts only if the font draws it as one glyph.
     */
    public static boolean checkIsValidFlagEmoji(String aFlag) {
        if (paintForTestingGlyphs == null) {
            paintForTestingGlyphs = new Paint();
        }
        return paintForTestingGlyphs.hasGlyph(aFlag);
    }

    public static boolean checkIsValidEmoji(String aEmoji) {
        if (paintForTestingGlyphs == null) {
            paintForTestingGlyphs = new Paint();
        }
        return paintForTestingGlyphs.hasGlyph(aEmoji);
    }

    /**
     * Returns the reference glyph's width divided by this emoji's width, both measured with the
     * shared Paint, so a reference of 40px and an emoji of 20px gives 2.0. Because this is float
     * division, a zero-width emoji gives Infinity (or NaN if both are zero) rather than an
     * exception.
     */
    public static float checkEmojiSize(String aEmoji) {
        float res = 0;
        if (paintForTestingGlyphs == null) {
            paintForTestingGlyphs = new Paint();
        }
        String emoji = aEmoji;
        float emojiWidth = paintForTestingGlyphs.measureText(emoji);
        float comperatorWidth = paintForTestingGlyphs.measureText("\ud83d\udc27");
        res = comperatorWidth / emojiWidth;
        return res;
    }

    /**
     * Returns the shared cached set itself, so any change a caller makes to it is seen by every
     * later caller.
     */
    public static HashSet getAllEmojiAsStringType(Context aContext) {
        if (allValidEmoji == null) {
            loadAllEmojis(aContext);
        }
        return allValidEmoji;
    }


    /**
     * Builds a new set on every call with no caching: the code points of all eight raw resources,
     * the hex entries of R.array.emoji_nature, and the five EmojiWhatsappConst tables. Each
     * multi-code-point emoji adds every code point it contains.
     */
    public static HashSet getAllEmojiAsIntType(Context aContext) {
        HashSet<Integer> hash = new HashSet<>();

        addRawToHashSet(aContext, hash, emoji_list_smiley_and_people);
        addRawToHashSet(aContext, hash, emoji_list_animals_and_nature);
        addRawToHashSet(aContext, hash, emoji_list_food_and_drink);
        addRawToHashSet(aContext, hash, emoji_list_travel_and_places);
        addRawToHashSet(aContext, hash, emoji_list_activities);
        addRawToHashSet(aContext, hash, emoji_list_objects);
        addRawToHashSet(aContext, hash, emoji_list_symbols);
        addRawToHashSet(aContext, hash, emoji_list_flags);

        addToHashSet(aContext, hash, R.array.emoji_nature);

        //CATEGORY_TYPE_WHATSAPP_PEOPLE,
        int[] whatsappPeople = EmojiWhatsappConst.getUnicodePeople();
        for (int unicode : whatsappPeople) {
            hash.add(unicode);
        }

        //CATEGORY_TYPE_WHATSAPP_OBJECTS
        int[] whatsappObjects = EmojiWhatsappConst.getUnicodeObject();
        for (int unicode : whatsappObjects) {
            hash.add(unicode);
        }

        //CATEGORY_TYPE_WHATSAPP_NATURE
        int[] whatsappNature = EmojiWhatsappConst.getUnicodeNature();
        for (int unicode : whatsappNature) {
            hash.add(unicode);
        }

        //CATEGORY_TYPE_WHATSAPP_PLACES
        int[] whatsappPlaces = EmojiWhatsappConst.getUnicodePlaces();
        for (int unicode : whatsappPlaces) {
            hash.add(unicode);
        }

        //CATEGORY_TYPE_WHATSAPP_SYMBOLS
        int[] whatsappSymbols = EmojiWhatsappConst.getUnicodeSymbol();
        for (int unicode : whatsappSymbols) {
            hash.add(unicode);
        }
        return hash;
    }

    /**
     * Steps by Character.charCount so each surrogate pair adds one code point. For example, a
     * two-code-point sequence stored as four chars adds two ints, not four.
     */
    private static void addRawToHashSet(Context aContext, HashSet<Integer> hash, int rawRes) {
        for (String emoji : loadEmojis(aContext, rawRes, CATEGORY_TYPE_RECENT)) {
            for (int i = 0; i < emoji.length(); i += Character.charCount(emoji.codePointAt(i))) {
                hash.add(emoji.codePointAt(i));
            }
        }
    }

    /**
     * Each array entry is a comma-separated list of hex code points, for example
     * "1f468,200d,1f469" adds three ints. Entries that contain "|" are skipped. A bad hex part
     * stops only its own entry, and the parts parsed before it have already reached tmpHash.
     */
    private static void addToHashSet(Context aContext, HashSet<Integer> hash, int arrayRes) {
        HashSet<Integer> tmpHash = new HashSet<>();
        for (String unicodeStr : aContext.getResources().getStringArray(arrayRes)) {
            try {
                //don't include variations
                if (!unicodeStr.contains("|")) {

                    String[] splitSymbols = unicodeStr.split(",");
                    for (String s : splitSymbols) {
                        int codeInt = (int) Long.parseLong(s, 16);
                        tmpHash.add(codeInt);

                    }
                }

            } catch (NumberFormatException exception) {

            }
        }
        hash.addAll(tmpHash);
    }


    /**
     * Maps an id to a fixed label, and both id sets map to the same names, for example 2 and 9
     * both give "NATURE". Ids 17 to 21, 13 and any unknown value give the empty string.
     */
    public static String getCategoryName(int aCategory) {
        String categoryName = "";
        if (aCategory == CATEGORY_TYPE_RECENT) {
            categoryName = "RECENT";
        } else if (aCategory == CATEGORY_TYPE_8CAT_PEOPLE) {
            categoryName = "PEOPLE";
        } else if (aCategory == CATEGORY_TYPE_8CAT_NATURE) {
            categoryName = "NATURE";
        } else if (aCategory == CATEGORY_TYPE_8CAT_FOOD) {
            categoryName = "FOOD";
        } else if (aCategory == CATEGORY_TYPE_8CAT_PLACES) {
            categoryName = "PLACES";
        } else if (aCategory == CATEGORY_TYPE_8CAT_ACTIVITY) {
            categoryName = "ACTIVITY";
        } else if (aCategory == CATEGORY_TYPE_8CAT_OBJECTS) {
            categoryName = "OBJECTS";
        } else if (aCategory == CATEGORY_TYPE_8CAT_SYMBOLS) {
            categoryName = "SYMBOLS";
        } else if (aCategory == CATEGORY_TYPE_8CAT_FLAGS) {
            categoryName = "FLAGS";
        } else if (aCategory == CATEGORY_TYPE_NATURE) {
            categoryName = "NATURE";
        } else if (aCategory == CATEGORY_TYPE_SYMBOLS) {
            categoryName = "SYMBOLS";
        } else if (aCategory == CATEGORY_TYPE_PEOPLE) {
            categoryName = "PEOPLE";
        } else if (aCategory == CATEGORY_TYPE_OBJECTS) {
            categoryName = "OBJECTS";
        }
        else if (aCategory == CATEGORY_TYPE_PLACES) {
            categoryName = "PLACES";
        } else if (aCategory == CATEGORY_TYPE_FLAGS) {
            categoryName = "FLAGS";
        } else if (aCategory == CATEGORY_TYPE_TEXTUAL) {
            categoryName = "ASCII-SMILES";
        }
        return categoryName;
    }

    public static boolean isWhatsappLoaded() {
        return whatsappLoaded;
    }

    /**
     * Takes a hex code point, with case and leading zeros normalised by toHexString, for example
     * "263A" becomes "263a". It maps the code with unicodeToEmojiCode, or with emojiCodeToUnicode
     * when the first mapping leaves it unchanged. It then returns the first drawable id found
     * among: hex, "em_"+hex, "st"+mapped, "st"+hex, mapped, "em_"+mapped. It returns 0 if none
     * exists, and input that is not hex throws NumberFormatException.
     */
    public static int getWhatsappResourceId(Context context, String unicodeSymbol) {
        int imageResource = 0;
        int code = (int) Long.parseLong(unicodeSymbol, 16);
        int whatsappCode = EmojiWhatsappConst.unicodeToEmojiCode(code);
        if (whatsappCode == code) {
            whatsappCode = EmojiWhatsappConst.emojiCodeToUnicode(code);
        }
        String codeString = Integer.toHexString(code);
        String whatsappString = Integer.toHexString(whatsappCode);

        imageResource = context.getResources().getIdentifier(codeString, "drawable", context.getPackageName());
        if (imageResource == 0) {
            imageResource = context.getResources().getIdentifier("em_" + codeString, "drawable", context.getPackageName());
        }
        if (imageResource == 0) {
            imageResource = context.getResources().getIdentifier("st" + whatsappString, "drawable", context.getPackageName());
        }
        if (imageResource == 0) {
            imageResource = context.getResources().getIdentifier("st" + codeString, "drawable", context.getPackageName());
        }
        if (imageResource == 0) {
            imageResource = context.getResources().getIdentifier(whatsappString, "drawable", context.getPackageName());
        }
        if (imageResource == 0) {
            imageResource = context.getResources().getIdentifier("em_" + whatsappString, "drawable", context.getPackageName());
        }

        return imageResource;

    }

    /**
     * Uses only the first code point of the symbol, so a sequence resolves by its leading code
     * point. An empty string becomes code 0, and when no drawable matches, the lookup by id 0
     * throws NotFoundException, so the method returns null.
     */
    public static String getWhatsappFileNameByUnicode(Context context, String emojiCharSymbol) {
        int code = getCodePointFromUnicode(emojiCharSymbol);
        int id = EmojisUtils.getWhatsappResourceId(context, Integer.toHexString(code));

        String name = null;
        try {
            name = context.getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
        }

        return name;
    }

    private static int getCodePointFromUnicode(String unicodeSymbol) {
        int code = 0;
        try {
            code = unicodeSymbol.codePointAt(0);
        } catch (Exception e) {

        }
        return code;
    }


    /**
     * Unlike getWhatsappResourceId, it parses the input as decimal, so "9786" becomes hex "263a".
     * It tries the same candidate order and returns the matching drawable name rather than its id,
     * or "" when none exists.
     */
    public static String getFileNameFromCodeString(Context context, String unicodeSymbol) {
        int code = Integer.parseInt(unicodeSymbol);
        int whatsappCode = EmojiWhatsappConst.unicodeToEmojiCode(code);
        if (whatsappCode == code) {
            whatsappCode = EmojiWhatsappConst.emojiCodeToUnicode(code);
        }
        String codeString = Integer.toHexString(code);
        String whatsappString = Integer.toHexString(whatsappCode);

        int imageResource = context.getResources().getIdentifier(codeString, "drawable", context.getPackageName());
        if (imageResource != 0) {
            return codeString;
        }

        if (imageResource == 0) {
            imageResource = context.getResources().getIdentifier("em_" + codeString, "drawable", context.getPackageName());
            if (imageResource != 0) {
                return "em_" + codeString;
            }
        }

        if (imageResource == 0) {
            imageResource = context.getResources().getIdentifier("st" + whatsappString, "drawable", context.getPackageName());
            if (imageResource != 0) {
                return "st" + whatsappString;
            }
        }
        if (imageResource == 0) {
            imageResource = context.getResources().getIdentifier("st" + codeString, "drawable", context.getPackageName());
            if (imageResource != 0) {
                return "st" + codeString;
            }
        }
        if (imageResource == 0) {
            imageResource = context.getResources().getIdentifier(whatsappString, "drawable", context.getPackageName());
            if (imageResource != 0) {
                return whatsappString;
            }
        }
        if (imageResource == 0) {
            imageResource = context.getResources().getIdentifier("em_" + whatsappString, "drawable", context.getPackageName());
            if (imageResource != 0) {
                return "em_" + whatsappString;
            }
        }

        return "";
    }

    /**
     * Returns the backing array itself, so writes to it also change the list from
     * getTopEmojiAsList.
     */
    public static String[] getTopEmoji() {
        return topEmoji;
    }


    public static List<String> getTopEmojiAsList() {

        if( sTopEmojiList == null) {
            sTopEmojiList = Arrays.asList(getTopEmoji());
        }

        return sTopEmojiList;
    }
}
