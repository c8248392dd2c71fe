package ru.gardavex.wizard.steps

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import ru.gardavex.R

/**
 * First step of the wizard: what it does and what the user needs at hand. The wizard's own buttons move on.
 */
class IntroFragment : Fragment() {

    companion object {

        fun newInstance() = IntroFragment()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_wiz_text, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(R.string.action_new_device)
        view.findViewById<TextView>(R.id.textView).text = Html.fromHtml(getString(R.string.wiz_intro))
    }
}
