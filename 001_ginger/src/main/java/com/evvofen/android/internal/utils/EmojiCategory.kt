/*
 * Holds one parsed category: its optional type and its emoji entries.
 */
package com.evvofen.android.internal.utils

data class EmojiCategory(val categoryType: Int?, val emojis: List<Emoji>)
