/*
 * Keeps a stored history of text copied to the system clipboard and publishes it as a sectioned
 * list for the clipboard panel. Clipboard changes and refresh requests add the current text clip
 * to the database, and every change then rebuilds the list. Database work runs in the class's own
 * coroutine scope on the IO dispatcher. The list holds recent clips first, then favorites, and is
 * published through a state flow. Clips can be pasted into the current input, marked as favorites
 * or deleted.
 */
package com.evvofen.android.internal.panel.clipboard_history

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

import com.evvofen.android.internal.R
import com.evvofen.android.internal.controller.keyboard.KeyboardController
import com.evvofen.android.internal.database.dao.ClipboardHistoryDao
import com.evvofen.android.internal.database.di.DatabaseModule
import com.evvofen.android.internal.database.entities.ClipEntity
import com.evvofen.android.internal.utils.Utils

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * A single instance is shared through the companion's getInstance.
 */
class ClipboardHistoryManager private constructor(
    private val applicationContext: Context
) : CoroutineScope {

    // Failures in background work are silently ignored.
    override val coroutineContext: CoroutineContext = SupervisorJob() + CoroutineExceptionHandler { _, _ -> }

    private val clipboardManager: ClipboardManager by lazy {
        applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    private val clipboardHistoryDao: ClipboardHistoryDao = DatabaseModule.provideClipboardHistoryDao(applicationContext)
    private val isTablet = Utils.isTabletLarge(applicationContext)
    /**
     * The tablet limits are 10 recent and 10 favorite clips; the phone limits are 6 and 6.
     */
    private val lastClipsLimit = if (isTablet) LAST_CLIPS_LIMIT_TABLET else LAST_CLIPS_LIMIT_PHONE
    private val favoriteClipsLimit = if (isTablet) FAVORITE_CLIPS_LIMIT_TABLET else FAVORITE_CLIPS_LIMIT_PHONE
    val clipboardHistory = MutableStateFlow<List<ClipboardHistoryListModel>>(listOf())

    init {
        launch(Dispatchers.IO) {
            // Trims the stored rows at startup to the sum of both limits, which is 12 on a phone
            // or 20 on a tablet.
            clipboardHistoryDao.deleteAllButLastClips(lastClipsLimit + favoriteClipsLimit)
            refreshList()
        }
        observeClipboardChanged()
    }

    /**
     * Reads the current clipboard on demand, by the same path the change listener uses.
     */
    fun refresh() {
        refreshLastClip()
    }

    fun pasteClipIntoInput(clip: ClipboardHistoryListModel.ClipModel) {
        // A cursor position of 1 puts the cursor just after the inserted text.
        KeyboardController.getInstance().currentInputConnection.commitText(clip.text, /* newCursorPosition = */ 1)
    }

    fun toggleFavorite(clip: ClipboardHistoryListModel.ClipModel) {
        launch(Dispatchers.IO) {
            // The model passed in is not changed: a copy with the flag flipped is written, and the
            // list is rebuilt from the database.
            clipboardHistoryDao.updateClip(ClipEntity.fromDomain(clip.copy(isFavorite = !clip.isFavorite)))
            refreshList()
        }
    }

    fun deleteClip(clip: ClipboardHistoryListModel.ClipModel) {
        val lastClipText = clipboardManager.getLastClipIfText()?.text
        // Matches on exact text, so the clipboard is cleared only when the deleted clip is the
        // current clip.
        if (lastClipText == clip.text) {
            clearPrimaryClip()
        }

        launch(Dispatchers.IO) {
            // A clip without an id ends the job here, and the list is not refreshed.
            clipboardHistoryDao.deleteClip(clip.id ?: return@launch)
            refreshList()
        }
    }

    private fun clearPrimaryClip() {
        clipboardManager.setPrimaryClip(ClipData.newPlainText("", ""))
    }

    /**
     * Both queries run at once, and the list is published only after both finish. The recents
     * header is always shown, while the favorites header appears only when there are favorites.
     */
    private suspend fun refreshList() = coroutineScope {
        val lastClipsSectionHeader = ClipboardHistoryListModel.SectionHeader(
            titleId = R.string.clipboard_history_history_section_title,
            drawableId = R.drawable.ic_recents
        )
        val lastClipsAsync = async {
            listOf(lastClipsSectionHeader) +
                clipboardHistoryDao.getLastClips(lastClipsLimit).map(ClipEntity::toDomain)
        }

        val favoriteClipsSectionHeader = ClipboardHistoryListModel.SectionHeader(
            titleId = R.string.clipboard_history_favorites_section_title,
            drawableId = R.drawable.ic_clipboard_history_favorites_section
        )
        val favoriteClips = async {
            clipboardHistoryDao.getFavoriteClips(favoriteClipsLimit).map(ClipEntity::toDomain).let {
                if (it.isEmpty()) listOf() else listOf(favoriteClipsSectionHeader) + it
            }
        }

        clipboardHistory.value = lastClipsAsync.await() + favoriteClips.await()
    }

    private fun observeClipboardChanged() {
        clipboardManager.addPrimaryClipChangedListener {
            refreshLastClip()
        }
    }

    /**
     * Does nothing when the clipboard holds no text clip.
     */
    private fun refreshLastClip() = launch(Dispatchers.IO) {
        val lastClip = clipboardManager.getLastClipIfText() ?: return@launch

        addOrUpdateClip(lastClip)

        refreshList()
    }

    private suspend fun addOrUpdateClip(clip: ClipboardHistoryListModel.ClipModel) {
        // The lookup uses the trimmed text, but the clip is saved untrimmed. A matching row is
        // left as it is.
        val existingClip = clipboardHistoryDao.getClipWithText(clip.text.trim())

        if (existingClip == null) {
            clipboardHistoryDao.saveClip(ClipEntity.fromDomain(clip))
        }
    }

    companion object {
        private const val LAST_CLIPS_LIMIT_TABLET = 10
        private const val LAST_CLIPS_LIMIT_PHONE = 6
        private const val FAVORITE_CLIPS_LIMIT_TABLET = 10
        private const val FAVORITE_CLIPS_LIMIT_PHONE = 6

        private var instance: ClipboardHistoryManager? = null

        /**
         * The context from the first call is kept, and contexts passed in later calls are ignored.
         */
        fun getInstance(applicationContext: Context): ClipboardHistoryManager {
            if (instance == null) {
                instance = ClipboardHistoryManager(applicationContext)
            }

            return instance!!
        }
    }
}
