/*
 * A FrameLayout that inflates the clip item layout into itself and reads or writes that layout's
 * text view through a String property.
 */
package com.evvofen.android.internal.panel.clipboard_history

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import com.evvofen.android.internal.R

class ClipView @JvmOverloads constructor(context: Context,
                                         attrs: AttributeSet? = null,
                                         defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val clipTextView: TextView

    init {
        // With attachToRoot set to true, inflate returns this FrameLayout, so findViewById
        // searches the whole inflated tree.
        val view = LayoutInflater.from(context)
                .inflate(R.layout.item_clipboard_history_clip, this, true)
        clipTextView = view.findViewById(R.id.clip_text)
    }

    /**
     * Has no backing field of its own; the getter converts the TextView's CharSequence to String.
     */
    var text: String
        get() = clipTextView.text.toString()
        set(value) = clipTextView.setText(value)
}
