/*
 * Gson deserializer that turns a category JSON object into an EmojiCategory, reading its first
 * entry as the type and its last entry as the emoji array.
 */
@file:JvmName("EmojiResourceUtilsKt")

package com.evvofen.android.internal.utils

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializer
import com.google.gson.JsonPrimitive

internal val emojiCategoryAdapter = JsonDeserializer<EmojiCategory> { json, _, _ ->
    val categories = json.asJsonObject.entrySet().firstOrNull()?.value?.asInt

    // Gson keeps entries in read order; an empty object gives a null type and an empty list.
    val emojiList = json.asJsonObject.entrySet().lastOrNull()?.value?.let {
        // Strings become single emoji, and arrays become variant groups of their valid codes that
        // are dropped when none pass, so three codes with one rejected give two variants.
        it.asJsonArray.mapNotNull { jsonElementEmoji ->
            when (jsonElementEmoji) {
                is JsonPrimitive -> Emoji.UniqueEmoji.createFromString(
                    jsonElementEmoji.asString, categories
                )

                is JsonArray -> jsonElementEmoji.asJsonArray.mapNotNull { variant ->
                    Emoji.UniqueEmoji.createFromString(
                        variant.asString, categories
                    )
                }.takeIf { variants ->
                    variants.isNotEmpty()
                }?.let { uniqueEmojis ->
                    Emoji.MultipleVariantEmoji(uniqueEmojis)
                }

                else -> null
            }
        }
    } ?: emptyList()

    EmojiCategory(categories, emojiList)
}
