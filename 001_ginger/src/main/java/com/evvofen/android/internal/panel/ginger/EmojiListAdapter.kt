/*
 * Builds the grid cells for one emoji category and binds each cell to an Emoji. getItemViewType
 * picks one of two holder types from the Emoji subtype at a position, and onCreateViewHolder
 * builds the matching cell: a FrameLayout with a centred TextView, plus a chevron for emojis that
 * have variants. bindView fills in the text and sets click handlers that pass the chosen single
 * emoji and the category type to the constructor callback. A long press on a variant cell fills
 * the shared PopupWindow with one cell per variant. The emojiCategory property is read again at
 * every bind and every click.
 */
package com.evvofen.android.internal.panel.ginger

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evvofen.android.internal.R
import com.evvofen.android.internal.utils.Emoji
import com.evvofen.android.internal.utils.EmojiCategory
import com.evvofen.android.internal.utils.Utils
import com.evvofen.android.internal.utils.ViewUtils

/**
 * popupWindow is shared by every holder, and each long press replaces its content view.
 */
class EmojiListAdapter(
        private val context: Context,
        private val popupWindow: PopupWindow,
        var emojiCategory: EmojiCategory,
        private val onUniqueEmojiClicked: (Emoji.UniqueEmoji, Int?) -> Unit
) : RecyclerView.Adapter<EmojiListAdapter.EmojiViewHolder>() {

    companion object {
        private const val UNIQUE_EMOJI_VIEW_TYPE = 0
        private const val MULTIPLE_VARIANT_EMOJI_VIEW_TYPE = 1
    }

    /**
     * Kotlin accepts this when without an else branch only because the two branches cover every
     * subtype of Emoji.
     */
    override fun getItemViewType(position: Int): Int =
            when (emojiCategory.emojis[position]) {
                is Emoji.UniqueEmoji -> UNIQUE_EMOJI_VIEW_TYPE
                is Emoji.MultipleVariantEmoji -> MULTIPLE_VARIANT_EMOJI_VIEW_TYPE
            }


    /**
     * parent is not used here, so the cell has no layout params and the grid's layout manager
     * supplies the defaults.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            if (viewType == UNIQUE_EMOJI_VIEW_TYPE)
                UniqueEmojiViewHolder(createEmojiItemView(false))
            else
                MultipleVariantEmojiViewHolder(createEmojiItemView(true))

    override fun onBindViewHolder(holder: EmojiViewHolder, position: Int) =
            holder.bindView(emojiCategory.emojis[position])

    override fun getItemCount(): Int = emojiCategory.emojis.size

    /**
     * Both the adapter cells and the popup cells are built here, and the holders find the TextView
     * as child 0, so the TextView must stay the first view added.
     */
    private fun createEmojiItemView(isMultipleVariantEmoji: Boolean): FrameLayout {
        return FrameLayout(context).run {
            val textView = TextView(context).apply {
                setTextColor(Color.BLACK)
                maxLines = 1
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.emoji_size))
                // The 8 dp gap at top and bottom sets the row height around the emoji glyph.
                Utils.getPixelsFromDps(context, 8f).let { pixels -> setPadding(0, pixels, 0, pixels) }
            }
            val supportEmojiImageView = if (!isMultipleVariantEmoji) null else ImageView(context).apply {
                setImageResource(R.drawable.ic_chevron_key)
            }
            var drawableRes = context.resources.getDrawable(R.drawable.btn_general_ginger)
            // Use the ripple background when available, falling back to the default drawable if it can't be loaded
            if (EmojisCategoryPanelSmooth.rippleBG == 0) {
                ViewUtils.setBackground(this, drawableRes)
            } else {
                try {
                    setBackgroundResource(EmojisCategoryPanelSmooth.rippleBG)
                } catch (e: Resources.NotFoundException) {
                    // Setting it back to 0 makes later cells skip the failing lookup and use the
                    // default drawable straight away.
                    EmojisCategoryPanelSmooth.rippleBG = 0
                    ViewUtils.setBackground(this, drawableRes)
                }
            }
            addView(textView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .apply { gravity = Gravity.CENTER })
            if (isMultipleVariantEmoji) {
                // The chevron goes to the bottom end corner and is added after the text, so the
                // text stays at index 0.
                addView(supportEmojiImageView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .apply { gravity = Gravity.END or Gravity.BOTTOM })
            }
            this
        }
    }

    abstract inner class EmojiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bindView(emoji: Emoji)
    }

    inner class UniqueEmojiViewHolder(private val viewParent: View) : EmojiViewHolder(viewParent) {
        private val textView: TextView = (itemView as ViewGroup).getChildAt(0) as TextView

        override fun bindView(emoji: Emoji) {
            // getItemViewType makes sure this holder only gets UniqueEmoji, so the cast holds.
            emoji as Emoji.UniqueEmoji
            textView.text = emoji.character
            // Each bind replaces the listener, so a recycled cell never keeps an older emoji, and
            // categoryType is read when the click happens.
            viewParent.setOnClickListener { onUniqueEmojiClicked(emoji, emojiCategory.categoryType) }
        }
    }

    inner class MultipleVariantEmojiViewHolder(private val viewParent: View) : EmojiViewHolder(viewParent) {
        private val textView: TextView = (itemView as ViewGroup).getChildAt(0) as TextView
        override fun bindView(emoji: Emoji) {
            // Destructuring takes the first component, the list of variants. Index 0 is both the
            // emoji shown and the default for a tap, so an empty list throws here.
            val (emojiListToDisplay) = emoji as Emoji.MultipleVariantEmoji
            textView.text = emojiListToDisplay[0].character
            viewParent.setOnClickListener { onUniqueEmojiClicked(emojiListToDisplay[0], emojiCategory.categoryType) }
            // Long press shows all variants in a popup above the item
            viewParent.setOnLongClickListener {
                // A new layout is made for every long press, and it lays the variants out
                // horizontally by default.
                val linearLayout = LinearLayout(viewParent.context)
                emojiListToDisplay.forEach { uniqueEmojis ->
                    createEmojiItemView(false).run {
                        (getChildAt(0) as TextView).text = uniqueEmojis.character
                        setOnClickListener {
                            onUniqueEmojiClicked(uniqueEmojis, emojiCategory.categoryType)
                        }
                        linearLayout.addView(this)
                    }
                }
                popupWindow.contentView = linearLayout
                // showAsDropDown puts the popup's top at the anchor's bottom, so an offset of
                // minus (height plus padding) lifts it above the cell. For example, with a 120 px
                // cell and 12 px of padding the offset is -132, which puts the popup's top 12 px
                // above the cell's top.
                popupWindow.showAsDropDown(it, 0, -(viewParent.height + viewParent.resources.getDimensionPixelSize(R.dimen.padding_size_3)), Gravity.START or Gravity.TOP)
                // Returning true consumes the long press, so no click is delivered after it.
                true
            }
        }
    }
}
