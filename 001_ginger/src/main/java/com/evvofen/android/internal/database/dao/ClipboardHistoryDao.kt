/*
 * Defines Room queries on the Clips table for saving, updating, deleting by id, reading newest
 * first or favorites, finding a clip by exact text, and trimming old clips. In the trim query,
 * `limit :limit, 1` skips `limit` ids counted from the newest: with limit 3 and ids 1 to 5, the
 * subquery picks 2, so ids 1 and 2 are deleted.
 */
package com.evvofen.android.internal.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.evvofen.android.internal.database.entities.ClipEntity

@Dao
interface ClipboardHistoryDao {
    @Insert
    fun saveClip(clip: ClipEntity)

    @Query("select * from Clips order by id desc limit :limit")
    fun getLastClips(limit: Int): List<ClipEntity>

    @Query("select * from Clips where isFavorite = 1 limit :limit")
    fun getFavoriteClips(limit: Int): List<ClipEntity>

    @Query("delete from Clips where id=:clipId")
    fun deleteClip(clipId: Long)

    // Deletes everything older than the newest `limit` clips
    @Query("delete from Clips where id <= (select id from Clips order by id desc limit :limit ,1)")
    fun deleteAllButLastClips(limit: Int)

    @Query("select * from clips where text = :text limit 1")
    fun getClipWithText(text: String): ClipEntity

    @Update
    fun updateClip(clip: ClipEntity)

}
