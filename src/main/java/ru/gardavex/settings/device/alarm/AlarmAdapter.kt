/*
 * RecyclerView adapter over a private, mutable list of alarm view models. It builds one holder per
 * row and passes the optional listeners through. The mutators only change the list and never call
 * notify methods. Callers must trigger the matching RecyclerView notification themselves, using
 * the index that `update`, `remove` or `add` deals with.
 */
package ru.gardavex.settings.device.alarm

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.gardavex.R
import ru.gardavex.settings.device.alarm.model.AlarmId
import ru.gardavex.settings.device.alarm.model.AlarmViewModel

class AlarmAdapter(
    private val onItemClickListener: OnItemClickListener? = null,
    private val onItemToggleListener: OnItemToggleListener? = null,
    private val onItemDeleteListener: OnItemDeleteListener? = null,
    private val onItemEditListener: OnItemEditListener? = null,
) : RecyclerView.Adapter<AlarmViewHolder>() {

    private val items: MutableList<AlarmViewModel> = mutableListOf()

    /**
     * Returns -1 when the list is empty.
     */
    fun getLastIndex() = items.lastIndex

    /**
     * Replaces the whole list without notifying the RecyclerView; the caller must refresh it.
     */
    fun setItems(items: List<AlarmViewModel>) {
        this.items.clear()
        this.items.addAll(items)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlarmViewHolder {
        return AlarmViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_alarm, parent, false),
            onItemClickListener,
            onItemToggleListener,
            onItemDeleteListener,
            onItemEditListener
        )
    }

    fun getItem(position: Int): AlarmViewModel? {
        // An out-of-range position gives null instead of throwing.
        return if (position in 0 until items.size) {
            items[position]
        } else null
    }

    fun update(id: AlarmId, item: AlarmViewModel): Int {
        // Matches by `AlarmId`; if two rows share an id, only the first one is replaced. Returns
        // -1 when no row matches.
        val index = items.indexOfFirst { it.id == id }
        return if (index in 0 until items.size) {
            items[index] = item
            index
        } else -1
    }

    fun add(index: Int, item: AlarmViewModel) {
        // Has no bounds check: `index` must be in 0..size, or `add` throws
        // `IndexOutOfBoundsException`.
        items.add(index, item)
    }

    fun remove(id: AlarmId): Int {
        val index = items.indexOfFirst { it.id == id }
        return if (index in 0 until items.size) {
            items.removeAt(index)
            index
        } else -1
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: AlarmViewHolder, position: Int) {
        holder.bind(items[position])
    }
}
