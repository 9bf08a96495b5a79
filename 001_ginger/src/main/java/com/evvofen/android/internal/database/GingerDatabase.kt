/*
 * Declares the Room database, at schema version 1, whose only table holds ClipEntity rows, and
 * exposes the DAO used to read and change them.
 */
package com.evvofen.android.internal.database

import androidx.room.Database
import androidx.room.RoomDatabase

import com.evvofen.android.internal.database.dao.ClipboardHistoryDao
import com.evvofen.android.internal.database.entities.ClipEntity

@Database(
        entities = [ClipEntity::class],
        version = 1
)
abstract class GingerDatabase : RoomDatabase() {

    abstract fun clipboardHistoryDao(): ClipboardHistoryDao
}
