/*
 * Sealed row types for the clipboard history list: a clip, or a section header that holds resource
 * ids.
 */
package com.evvofen.android.internal.panel.clipboard_history

sealed class ClipboardHistoryListModel {
    data class ClipModel(
            val id: Long? = null,
            val timeStamp: Long = System.currentTimeMillis(),
            val text: String,
            val isFavorite: Boolean) : ClipboardHistoryListModel()


    data class SectionHeader(
            val titleId: Int,
            val drawableId: Int) : ClipboardHistoryListModel()
}
