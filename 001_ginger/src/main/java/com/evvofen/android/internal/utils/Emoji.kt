/*
 * Models parsed emoji entries as either one validated character string or a group of variants, and
 * builds single entries from codes, returning null for any that fail validation.
 */
package com.evvofen.android.internal.utils

import kotlin.text.contains

sealed class Emoji {
    data class UniqueEmoji(val character: String) : Emoji() {
        companion object {
            fun createFromString(
                emojiCode: String, categoryType: Int?
            ): UniqueEmoji? {
                // Codes containing a pipe are rejected outright, before any conversion.
                if (emojiCode.contains("|")) {
                    return null
                }

                val emoji = EmojisUtils.getCharSequenceFromCode(emojiCode) as String

                // Categories 15 and 8 take the flag check instead of the size check; a null
                // category always takes the size check.
                val isFlag = categoryType == 15 || categoryType == 8

                return if (isFlag) {
                    if (EmojisUtils.checkIsValidEmoji(emoji) && EmojisUtils.checkIsValidFlagEmoji(
                            emoji
                        )
                    ) UniqueEmoji(emoji) else null
                } else {
                    if (EmojisUtils.checkIsValidEmoji(emoji) && EmojisUtils.checkEmojiSize(emoji) >= 1f) UniqueEmoji(
                        emoji
                    ) else null
                }
            }
        }
    }

    data class MultipleVariantEmoji(val variants: List<UniqueEmoji>) : Emoji()
}
