/*
 * Builds a panel view that shows the clipboard history as a wrapping grid of clips and keeps it in
 * step with the history manager. onCreate inflates the layout, asks the manager to refresh, wires
 * the list to the adapter and starts a collector that passes each emitted history to the adapter.
 * Adapter actions (paste, favorite toggle, delete) call straight back into the manager, so the
 * view changes only through the collected flow. The collector job is shared state: onCreate
 * cancels any earlier one before starting another, and onDestroy cancels it.
 */
package com.evvofen.android.internal.panel.clipboard_history

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evvofen.android.internal.R
import com.evvofen.android.internal.panel.Panel
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ClipboardHistoryPanel(context: Context) : Panel(context) {

    private lateinit var clipboardHistoryList: RecyclerView

    private var observerJob: Job? = null

    internal val clipboardHistoryManager =
        ClipboardHistoryManager.getInstance(context)

    /**
     * Lazy, so the adapter is built on first use by setupList or the collector; its three
     * callbacks are method references bound to this panel's manager.
     */
    internal val adapter: ClipboardHistoryAdapter by lazy {
        ClipboardHistoryAdapter(
            clipboardHistoryManager::pasteClipIntoInput,
            clipboardHistoryManager::toggleFavorite,
            clipboardHistoryManager::deleteClip
        )
    }

    override fun onCreate(savedInstanceState: Bundle?): View {
        val rootView =  LayoutInflater.from(iContext).inflate(R.layout.ginger_sdk_clipboard_history_panel, null, false).apply {
            clipboardHistoryManager.refresh()
            clipboardHistoryList = findViewById(R.id.last_clips_list)
            setupList()
            // Cancelling first means a repeated onCreate leaves only one collector submitting to
            // the adapter.
            observerJob?.cancel()
            observerJob = setupObservers()
        }
        return rootView
    }

    private fun setupList() = clipboardHistoryList.apply {
        // Items run left to right, wrap onto new rows and are packed toward the start of each row.
        layoutManager = FlexboxLayoutManager(context, FlexDirection.ROW, FlexWrap.WRAP).apply {
            justifyContent = JustifyContent.FLEX_START
        }
        adapter = this@ClipboardHistoryPanel.adapter
    }

    /**
     * The outer launch only starts the inner one, which collects on the main thread so submitList
     * runs there. The inner one is a child of the returned job, which is cancelled in onDestroy.
     */
    private fun setupObservers() = GlobalScope.launch {
        launch(Dispatchers.Main) {
            clipboardHistoryManager.clipboardHistory.collect { clipsHistory ->
                adapter.submitList(clipsHistory)
            }
        }
    }

    override fun onStart() {
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onStop() {
    }

    override fun onDestroy() {
        observerJob?.cancel()
        observerJob = null
    }

    override fun onSaveState(outState: Bundle?) {
    }

    override fun onLoadState(savedInstanceState: Bundle?) {
    }

}
