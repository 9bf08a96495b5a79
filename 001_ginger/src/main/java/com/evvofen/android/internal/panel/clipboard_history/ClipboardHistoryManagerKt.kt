package com.evvofen.android.internal.panel.clipboard_history

import android.content.ClipDescription.MIMETYPE_TEXT_PLAIN
import android.content.ClipboardManager
import com.evvofen.android.internal.panel.clipboard_history.ClipboardHistoryListModel.ClipModel

/**
 * get last clip from clipboard, if it contains text
 * @return ClipModel with text from clipboard, null if text is not found
 */
internal fun ClipboardManager.getLastClipIfText(): ClipModel? =
    if (primaryClipDescription?.hasMimeType(MIMETYPE_TEXT_PLAIN) == true) {
        // Only the first item of the clip is read. An empty string is treated like no text, so it
        // never becomes a history entry and null is returned.
        primaryClip?.getItemAt(0)?.text?.toString()?.takeIf { it.isNotEmpty() }?.let { text ->
            ClipModel(text = text, isFavorite = false)
        }
    } else {
        // Clips without a plain-text MIME type, or with no clip description at all, are ignored.
        null
    }
