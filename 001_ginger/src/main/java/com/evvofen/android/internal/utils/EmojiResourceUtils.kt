/*
 * Reads a raw resource as text and parses it into an EmojiCategory with Gson, using the custom
 * category deserializer registered below.
 */
package com.evvofen.android.internal.utils

import android.content.res.Resources
import com.google.gson.Gson
import com.google.gson.GsonBuilder

internal object EmojiResourceUtils {
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(EmojiCategory::class.java, emojiCategoryAdapter)
        .create()

    /**
     * The `use` block closes the reader before the full text is parsed.
     */
    fun getEmojiCategoryFromResources(resources: Resources, emojiFileId: Int): EmojiCategory =
        resources.openRawResource(emojiFileId)
            .bufferedReader()
            .use { it.readText() }
            .let { gson.fromJson(it, EmojiCategory::class.java) }
}
