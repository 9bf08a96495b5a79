/*
 * Tells ListAdapter how to diff clipboard history items: clips match by id and headers by title
 * resource, and contents compare with the equals that the data classes generate.
 */
@file:JvmName("ClipboardHistoryAdapterKt")

package com.evvofen.android.internal.panel.clipboard_history

import androidx.recyclerview.widget.DiffUtil

import com.evvofen.android.internal.panel.clipboard_history.ClipboardHistoryListModel.ClipModel
import com.evvofen.android.internal.panel.clipboard_history.ClipboardHistoryListModel.SectionHeader

internal val clipDiffUtilCallback = object : DiffUtil.ItemCallback<ClipboardHistoryListModel>() {

    // Items of different subclasses never match. Two clips whose ids are both null count as the
    // same item.
    override fun areItemsTheSame(oldItem: ClipboardHistoryListModel, newItem: ClipboardHistoryListModel): Boolean =
            ((oldItem is ClipModel && newItem is ClipModel && oldItem.id == newItem.id) ||
                    (oldItem is SectionHeader && newItem is SectionHeader && oldItem.titleId == newItem.titleId))


    override fun areContentsTheSame(oldItem: ClipboardHistoryListModel, newItem: ClipboardHistoryListModel): Boolean =
            oldItem == newItem
}
