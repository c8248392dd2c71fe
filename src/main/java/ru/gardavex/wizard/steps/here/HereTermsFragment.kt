/*
 * Shows the tracker service terms the same way as the beacon terms: the fragment_wiz_text layout,
 * the wiz_terms title and the terms string rendered as HTML.
 */
package ru.gardavex.wizard.steps.here

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import ru.gardavex.R

/**
 * The terms of the tracker service, accepted by going forward. The wizard's own buttons move on.
 */
class HereTermsFragment : Fragment() {

    companion object {

        fun newInstance() = HereTermsFragment()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_wiz_text, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title is set once the view exists, so each step retitles the activity when it shows
        // its view.
        activity?.setTitle(R.string.wiz_terms)
        view.findViewById<TextView>(R.id.textView).text = Html.fromHtml(getString(R.string.wiz_here_terms))
    }
}
