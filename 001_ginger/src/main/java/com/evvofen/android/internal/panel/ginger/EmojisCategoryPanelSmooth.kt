/*
 * Shows one emoji category as a panel: a small title above a six-column vertical grid that
 * EmojiListAdapter fills. The adapter, the RecyclerView and the variant popup are built lazily on
 * first use, and assigning emojis pushes a new EmojiCategory into the adapter. onCreate builds the
 * view, onStart attaches the adapter, onStop detaches it and onPause dismisses the popup. Choosing
 * an emoji commits it to the current input connection, adds it to the recent list held by the
 * parent EmojisMainPanel and records the use.
 */
package com.evvofen.android.internal.panel.ginger

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evvofen.android.internal.controller.AppController
import com.evvofen.android.internal.controller.keyboard.KeyboardController
import com.evvofen.android.internal.panel.Panel
import com.evvofen.android.internal.utils.Emoji
import com.evvofen.android.internal.utils.EmojiCategory
import com.evvofen.android.internal.utils.RecentUtils
import com.evvofen.android.internal.utils.Utils
import com.evvofen.android.internal.utils.ViewUtils

import java.util.ArrayList

import kotlin.properties.Delegates

class EmojisCategoryPanelSmooth(
        aContext: Context,
        internal var emojiCategory: EmojiCategory,
        private val aName: String,
        private val aWhatsappMode: Boolean
) : Panel(aContext) {
    private val TAG = "EmojisCategoryPanelSmooth"

    /**
     * The adapter is built on first access with the emojiCategory current at that moment, and its
     * callback sends taps to onUniqueEmojiClicked.
     */
    internal val adapter by lazy { EmojiListAdapter(iContext, popupWindow, emojiCategory) { emoji, categoryType -> onUniqueEmojiClicked(emoji, categoryType) } }

    private val recyclerView by lazy { createList() }
    /**
     * This is the same instance the adapter uses for variants. With a background set and outside
     * touch on, tapping outside the popup dismisses it.
     */
    private val popupWindow by lazy { PopupWindow(aContext).apply { setBackgroundDrawable(ColorDrawable(Color.WHITE)); isOutsideTouchable = true; elevation = 3f } }

    private lateinit var mainView: LinearLayout

    private lateinit var titleTextView: TextView

    // Replacing the list rebuilds the category and refreshes the adapter
    var emojis: List<Emoji> by Delegates.observable(emojiCategory.emojis) { _, _, newValue ->
        emojiCategory = EmojiCategory(emojiCategory.categoryType, newValue)
        // The adapter keeps its own category reference, so the new one has to be pushed here. The
        // observer runs on every assignment after the initial value, even when the same list is
        // assigned again.
        adapter.emojiCategory = emojiCategory
        // notifyDataSetChanged rebinds all visible cells, which also refreshes their click
        // handlers.
        adapter.notifyDataSetChanged()
    }

    private fun createList(): RecyclerView {
        return RecyclerView(iContext).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // The 8 dp of padding at the end and bottom, together with clipToPadding off, lets
            // cells scroll under the padding instead of being clipped.
            Utils.getPixelsFromDps(context, 8f).let {
                setPadding(0, 0, it, it)
            }
            clipToPadding = false
            // With FIXED_COLUMNS at 6, a category of 40 emojis fills 7 rows, and the last row
            // holds 4.
            layoutManager = GridLayoutManager(iContext, FIXED_COLUMNS, RecyclerView.VERTICAL, false)
            scrollBarSize = Utils.getPixelsFromDps(iContext, 1f)
            // The qualified this is needed because inside apply a plain adapter would refer to the
            // RecyclerView's own property.
            adapter = this@EmojisCategoryPanelSmooth.adapter
        }
    }

    private fun createTitleTextView(): TextView {
        return TextView(iContext).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.getPixelsFromDps(iContext, TITLE_HEIGHT_DP))
            text = aName
            setPadding(Utils.getPixelsFromDps(iContext, 16f), Utils.getPixelsFromDps(iContext, 4f), 0, 0)
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            setTextColor(0x8A000000.toInt())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?): View {
        // titleTextView is lateinit and is set only here.
        titleTextView = createTitleTextView()
        return LinearLayout(iContext).apply {
            orientation = LinearLayout.VERTICAL
            addView(titleTextView)
            // Touching recyclerView here builds the grid and, through it, the adapter.
            addView(recyclerView, androidx.appcompat.widget.LinearLayoutCompat.LayoutParams.MATCH_PARENT, androidx.appcompat.widget.LinearLayoutCompat.LayoutParams.MATCH_PARENT)
        }.also { mainView = it }
    }

    override fun onLoadState(savedInstanceState: Bundle?) {}
    override fun onSaveState(outState: Bundle) {}

    override fun onDestroy() {}

    override fun onResume() {
    }

    override fun onPause() {
        // Dismissing here keeps a variant popup from staying on screen after the panel is paused.
        popupWindow.dismiss()
    }

    override fun onStart() {
        recyclerView.adapter = adapter
    }

    override fun onStop() {
        // Detaching the adapter while stopped frees the bound cells, and onStart attaches it
        // again.
        recyclerView.adapter = null
    }

    fun clearDrawables() {
        // The lazy RecyclerView instance is kept, so detaching it and removing it from its parent
        // lets the same view be re-added later.
        recyclerView.adapter = null
        ViewUtils.removeFromParent(recyclerView)
    }

    @JvmField
    var emojiPages: ArrayList<EmojisPageInCategoryPanel>? = null
    var lastPage = -1

    fun setCurrentPanelIndex(currentIndex: Int, animate: Boolean) {

    }

    fun onPageSelected(pageSelected: Int) {

    }

    fun onPageChanged(pageSelected: Int) {

    }

    private fun onUniqueEmojiClicked(emoji: Emoji.UniqueEmoji, categoryType: Int?) {
        // With no input connection the method returns early, so the recent list and the usage data
        // are not updated either.
        val inputConnection = KeyboardController.getInstance().currentInputConnection ?: return

        // Finishing composition first makes the emoji go in after any pending composing text
        // instead of replacing it. A cursor position of 1 puts the cursor after the emoji.
        inputConnection.finishComposingText()
        inputConnection.commitText(emoji.character, 1)

        // The cast throws unless this panel's parent is an EmojisMainPanel.
        val emojiPanel = (parent as EmojisMainPanel)
        RecentUtils.addToRecent(RecentUtils.TYPE_EMOJI_V2, iContext, emoji.character, emojiPanel.iEmojisRecentArray)
        emojiPanel.notifyRecentChanged(false)
        AppController.getInstance().userUsageData.onEmojiUse.append(1f)
    }

    fun scrollToStart() = recyclerView.scrollToPosition(0)

    fun scrollToEnd() {
        recyclerView.scrollToPosition(emojiCategory.emojis.size - 1)
    }


    companion object {
        private const val FIXED_COLUMNS = 6

        const val TITLE_HEIGHT_DP = 16f
        /**
         * This is the ripple background resource shared by every adapter cell. 0 means none, and
         * EmojiListAdapter sets it back to 0 when the resource cannot be loaded.
         */
        var rippleBG = 0

    }
}
