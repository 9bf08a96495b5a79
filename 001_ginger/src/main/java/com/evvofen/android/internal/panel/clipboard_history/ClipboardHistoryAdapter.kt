/*
 * Feeds a RecyclerView a mixed list of clips and section headers, and leaves it to ListAdapter to
 * diff each new list through clipDiffUtilCallback. The subclass of each item picks a view type,
 * and the view type picks the layout and the holder class. Binding then casts the item back to
 * that subclass. Clip rows forward taps on the row, the favorite icon and the remove icon to the
 * three constructor callbacks. The adapter itself never changes the data.
 */
package com.evvofen.android.internal.panel.clipboard_history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.evvofen.android.internal.R
import com.evvofen.android.internal.panel.clipboard_history.ClipboardHistoryListModel.ClipModel
import com.evvofen.android.internal.panel.clipboard_history.ClipboardHistoryListModel.SectionHeader

class ClipboardHistoryAdapter(
        private val onClipSelected: (ClipboardHistoryListModel.ClipModel) -> Unit,
        private val onFavoriteButtonClicked: (ClipboardHistoryListModel.ClipModel) -> Unit,
        private val onRemoveClipClicked: (ClipboardHistoryListModel.ClipModel) -> Unit
) : ListAdapter<ClipboardHistoryListModel, ClipboardHistoryAdapter.ClipboardHistoryViewHolder>(clipDiffUtilCallback) {

    /**
     * getItemViewType returns these codes and onCreateViewHolder matches on them, so the two lists
     * must stay in step.
     */
    companion object {
        private const val CLIP_VIEW_TYPE = 0
        private const val SECTION_HEADER_VIEW_TYPE = 1
    }

    /**
     * Needs no else branch because the sealed ClipboardHistoryListModel has exactly these two
     * subclasses. A new subclass turns this into a compile error until it is handled here.
     */
    override fun getItemViewType(position: Int) =
            when (getItem(position)) {
                is ClipModel -> CLIP_VIEW_TYPE
                is SectionHeader -> SECTION_HEADER_VIEW_TYPE
            }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClipboardHistoryViewHolder {
        return when (viewType) {
            CLIP_VIEW_TYPE -> {
                // Passes the parent so the layout params resolve, but attachToRoot is false
                // because RecyclerView attaches item views itself.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_clipboard_history_clip, parent, false)
                ClipViewHolder(view)
            }
            SECTION_HEADER_VIEW_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_clipboard_history_section_header, parent, false)
                SectionHeaderViewHolder(view)
            }
            else -> throw NotImplementedError()
        }

    }

    /**
     * The holder was created for the view type of this same position, so each cast holds as long
     * as getItemViewType and onCreateViewHolder agree.
     */
    override fun onBindViewHolder(holder: ClipboardHistoryViewHolder, position: Int) {
        when (holder) {
            is ClipViewHolder -> holder.bind(getItem(position) as ClipModel)
            is SectionHeaderViewHolder -> holder.bind(getItem(position) as SectionHeader)
            else -> throw NotImplementedError()
        }

    }

    /**
     * Serves as the common base, letting one adapter type parameter cover both kinds of row.
     */
    abstract class ClipboardHistoryViewHolder(view: View) :
            RecyclerView.ViewHolder(view)

    inner class SectionHeaderViewHolder(view: View) :
            ClipboardHistoryViewHolder(view) {
        private val title: TextView = itemView.findViewById(R.id.clipboard_history_section_title)
        private val icon: ImageView = itemView.findViewById(R.id.clipboard_history_section_icon)

        /**
         * titleId and drawableId are resource ids, which setText and setImageResource resolve.
         */
        fun bind(model: SectionHeader) {
            this.title.setText(model.titleId)
            this.icon.setImageResource(model.drawableId)
        }
    }

    /**
     * Is inner so that bind can reach the adapter's callback properties.
     */
    inner class ClipViewHolder(view: View) :
            ClipboardHistoryViewHolder(view) {
        private val clipTextView: TextView = itemView.findViewById(R.id.clip_text)
        private val favoriteIcon: ImageView = itemView.findViewById(R.id.clip_favorite_icon)
        private val removeIcon: ImageView = itemView.findViewById(R.id.clip_remove_icon)

        fun bind(clip: ClipModel) {
            clipTextView.text = clip.text

            // Sets the icon on every bind because holders are reused. Otherwise a recycled row
            // could keep the previous clip's favorite state.
            favoriteIcon.setImageResource(if (clip.isFavorite)
                R.drawable.ic_clipboard_history_favorites_full
            else
                R.drawable.ic_clipboard_history_favorites_empty)

            // Replaces the listeners on each bind, so they capture the clip now shown rather than
            // the one bound to this holder earlier.
            favoriteIcon.setOnClickListener { onFavoriteButtonClicked(clip) }
            removeIcon.setOnClickListener { onRemoveClipClicked(clip) }
            itemView.setOnClickListener { onClipSelected(clip) }
        }
    }
}
