/*
 * Shows a list of suggestion strings in a RecyclerView, one inflated row per string, and reports
 * the text of a tapped row back through AutocompleteAdapterListener. Rows read itemList when they
 * are bound, so edits to the list appear only after the adapter is notified of them.
 */
package com.evvofen.android.app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evvofen.android.keyboard.R

import java.util.ArrayList

class AutocompleteRecyclerAdapter(
    var context: Context,
    var itemList: ArrayList<String>,
    var listener: AutocompleteAdapterListener
) : RecyclerView.Adapter<AutocompleteRecyclerAdapter.ViewHolder>() {

    interface AutocompleteAdapterListener {
        fun onSuggestionClicked(suggestion: String)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so the row's layout params resolve against it.
        val view = LayoutInflater.from(context).inflate(R.layout.item_view_autocomplete, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.suggestion.text= itemList[position]
        // The listener receives the suggestion text rather than the row position.
        holder.itemView.setOnClickListener { listener.onSuggestionClicked(itemList[position]) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var suggestion: TextView = itemView.findViewById(R.id.suggestionTV)
        var suggestionFrameLayout: FrameLayout = itemView.findViewById(R.id.suggestionFrameLayout)
    }

}
