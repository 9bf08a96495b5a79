/*
 * Shows a list of text corrections in a RecyclerView, where at most one row is drawn expanded: the
 * row whose position equals expandedPosition. Each row's holder fills in the mistake and corrected
 * text, a two-digit counter and an HTML reason chosen by correction type. When a row is collapsed,
 * its reason, button bar and separator are hidden. User actions are only passed on through the
 * constructor callbacks, with the correction and its position, so the caller must update
 * corrections or expandedPosition and notify the adapter before any row changes.
 */
package com.evvofen.android.internal.view.cp

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvofen.android.internal.R
import custom.MistakeTextView
import java.text.DecimalFormat

class CorrectionsAdapter(
        var corrections: List<CorrectionModel>,
        val onExpandedPositionChanged: (position: Int) -> Unit,
        val onCorrectionApproved: (correctionModel: CorrectionModel, position: Int) -> Unit,
        val onCorrectionIgnored: (correctionModel: CorrectionModel, position: Int) -> Unit,
        val onCorrectionAddedToDictionary: (correctionModel: CorrectionModel, position: Int) -> Unit) :
        RecyclerView.Adapter<CorrectionsAdapter.CorrectionsViewHolder>() {

    /**
     * Starts at 0, so the first row is expanded when the list is not empty; a value outside 0 to
     * size-1, such as -1, leaves every row collapsed.
     */
    var expandedPosition: Int = 0

    override fun getItemCount(): Int =
            corrections.size

    /**
     * The bind position is captured in the row's click listeners, so they report the position from
     * this bind until the row is bound again.
     */
    override fun onBindViewHolder(holder: CorrectionsViewHolder, position: Int) =
            holder.bindView(corrections[position], position, position == expandedPosition)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            CorrectionsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.ginger_sdk_correction_window_layout_correction_item, parent, false))

    inner class CorrectionsViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val lblMistake: MistakeTextView = view.findViewById(R.id.lblMistake)
        private val lblCorrect: TextView = view.findViewById(R.id.lblCorrect)
        private val lblReason: TextView = view.findViewById(R.id.lblReason)
        private val btnAdd: View = view.findViewById(R.id.btnAdd)
        private val btnIgnore: View = view.findViewById(R.id.btnIgnore)
        private val lblCounter: TextView = view.findViewById(R.id.lblCounter)
        private val layoutContent: View = view.findViewById(R.id.layoutContent)

        // These views are shown or hidden together by isExpanded; btnAdd is handled on its own
        // below.
        private val expandedOnlyViews: Array<View> = arrayOf(
                view.findViewById(R.id.layoutButtons),
                lblReason,
                view.findViewById(R.id.viewSeperator)
        )

        fun bindView(correction: CorrectionModel, position: Int, isExpanded: Boolean) {

            for(view in expandedOnlyViews) view.visibility = if(isExpanded) View.VISIBLE else View.GONE
            // Depends only on canAddToDictionary, not on whether the row is expanded.
            btnAdd.visibility = if(correction.canAddToDictionary) View.VISIBLE else View.GONE

            // Sets the activated state so that activated-state drawables in the row layout can
            // style the expanded row.
            itemView.isActivated = isExpanded

            // The pattern pads to at least two digits and is one-based: position 0 shows "01",
            // position 11 shows "12" and position 99 shows "100".
            lblCounter.text = DecimalFormat("00").format(position + 1)

            lblCounter.setBackgroundResource(
                    if(isExpanded) R.drawable.shape_mistake_number_background_selected
                    else R.drawable.shape_mistake_number_background_normal)

            // Called on every bind, before the type branch, because holders are recycled and may
            // still carry state from an earlier correction.
            lblMistake.setStrickWithAngle(false)

            // Used as an expression, so it must cover every CorrectionType. Each branch sets both
            // labels and the stroke, then yields the reason markup. The two spacing branches and
            // comma addition wrap both texts in double quotes, so leading or trailing spaces and
            // punctuation show up in the row. Only the two spacing branches turn the stroke off.
            val reason = when (correction.extendedType) {

                CorrectionModel.CorrectionType.TYPE_GRAMMAR -> {
                    lblMistake.text = correction.mistakeText
                    lblCorrect.text = correction.correctText
                    lblMistake.enableStroke(true)
                    "Correct your <b>grammar</b> mistake."
                }
                CorrectionModel.CorrectionType.TYPE_MISUSED -> {
                    lblMistake.text = correction.mistakeText
                    lblCorrect.text = correction.correctText
                    lblMistake.enableStroke(true)
                    "Use a more <b>suitable word</b> in this context."
                }
                CorrectionModel.CorrectionType.TYPE_SPELLING -> {
                    lblMistake.text = correction.mistakeText
                    lblCorrect.text = correction.correctText
                    lblMistake.enableStroke(true)
                    "Correct your <b>misspelled</b> word."
                }
                CorrectionModel.CorrectionType.TYPE_PUNCTUATION_SPACING_ADD -> {
                    lblMistake.text = "\"${correction.mistakeText}\""
                    lblCorrect.text = "\"${correction.correctText}\""
                    lblMistake.enableStroke(false)
                    "<b>Add a space</b> after punctuation marks."
                }
                CorrectionModel.CorrectionType.TYPE_PUNCTUATION_SPACING_REMOVE -> {
                    lblMistake.text = "\"${correction.mistakeText}\""
                    lblCorrect.text = "\"${correction.correctText}\""
                    lblMistake.enableStroke(false)
                    "<b>Remove the space</b> after punctuation marks."
                }
                CorrectionModel.CorrectionType.TYPE_SYNONYMS -> {
                    lblMistake.text = correction.mistakeText
                    lblCorrect.text = correction.correctText
                    lblMistake.enableStroke(true)
                    "This is <b>synonyms</b>."
                }
                CorrectionModel.CorrectionType.TYPE_COMMA_ADDITION -> {
                    lblMistake.text = "\"${correction.mistakeText}\""
                    lblCorrect.text = "\"${correction.correctText}\""
                    lblMistake.enableStroke(true)
                    "<b>Add a comma</b> to correctly break up the sentence."
                }
                CorrectionModel.CorrectionType.TYPE_BEGINNING_OF_SENTENCE_CAPITALIZATION -> {
                    lblMistake.text = correction.mistakeText
                    lblCorrect.text = correction.correctText
                    lblMistake.enableStroke(true)
                    "<b>Capitalize</b> a word at the beginning of the sentence."
                }
            }

            // The reason strings use <b> tags, which fromHtml renders as bold spans.
            lblReason.text = Html.fromHtml(reason)

            // Tapping an expanded item approves it; tapping a collapsed one expands it
            layoutContent.setOnClickListener {
                if (isExpanded) {
                    onCorrectionApproved(correction, position)
                } else {
                    // Nothing is redrawn here; the callback has to set expandedPosition and
                    // refresh the old and new rows.
                    onExpandedPositionChanged(position)
                }
            }

            // Ignore, like add below, passes the bound correction object and position to the
            // caller, which decides how the list changes.
            btnIgnore.setOnClickListener {
                onCorrectionIgnored(correction, position)
            }

            btnAdd.setOnClickListener {
                onCorrectionAddedToDictionary(correction, position)
            }

        }

    }

}
