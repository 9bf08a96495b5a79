/*
 * Builds the Room database stored under the name ginger_database and hands out its clipboard
 * history DAO.
 */
package com.evvofen.android.internal.database.di

import android.content.Context

import androidx.room.Room

import com.evvofen.android.internal.database.GingerDatabase
import com.evvofen.android.internal.database.dao.ClipboardHistoryDao

object DatabaseModule {

    fun provideDatabase(context: Context): GingerDatabase {
        return Room.databaseBuilder(context, GingerDatabase::class.java, "ginger_database")
                .build()
    }

    /**
     * Each call builds a new database instance, because provideDatabase keeps no reference to
     * reuse.
     */
    fun provideClipboardHistoryDao(context: Context): ClipboardHistoryDao {
        return provideDatabase(context).clipboardHistoryDao()
    }
}
