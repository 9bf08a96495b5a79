/*
 * Maps a Clips table row to and from the list's ClipModel, trimming the text in both directions. A
 * null id lets Room generate one on insert.
 */
package com.evvofen.android.internal.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.evvofen.android.internal.panel.clipboard_history.ClipboardHistoryListModel

@Entity(tableName = "Clips")
data class ClipEntity(

        @PrimaryKey(autoGenerate = true)
        val id: Long? = null,

        val text: String,
        val isFavorite: Boolean,
        val timeStamp: Long
) {
    /**
     * Copies every field as it is except the text: for example, "  hi\n" becomes "hi".
     */
    fun toDomain() =
            ClipboardHistoryListModel.ClipModel(
                    id = id,
                    text = text.trim(),
                    isFavorite = isFavorite,
                    timeStamp = timeStamp
            )


    companion object {
        // Passes the model's id through, so an update on a clip read earlier targets the same row.
        fun fromDomain(clip: ClipboardHistoryListModel.ClipModel) =
                ClipEntity(
                        id = clip.id,
                        text = clip.text.trim(),
                        isFavorite = clip.isFavorite,
                        timeStamp = clip.timeStamp)
    }
}
