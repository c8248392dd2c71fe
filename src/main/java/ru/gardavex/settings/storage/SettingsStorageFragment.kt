/*
 * Shows how much space the local database and the cache take and lets the user clear either one
 * after confirming in a dialog. The presenter is built through a Dagger component fed by the app
 * component. When this view attaches, the presenter loads both sizes and pushes them back through
 * showLocalDbSize and showCacheSize. Clearing goes through the presenter and reports the resulting
 * size the same way. Click listeners are wired in onViewCreated, once the layout exists, and the
 * title is set in onActivityCreated, once the activity is available.
 */
package ru.gardavex.settings.storage

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.hannesdorfmann.mosby3.mvp.MvpFragment

import ru.gardavex.R
import ru.gardavex.app.getAppComponent

class SettingsStorageFragment : MvpFragment<SettingsStorageView, SettingsStoragePresenter>(), SettingsStorageView {

    companion object {
        @JvmStatic
        fun newInstance(): SettingsStorageFragment = SettingsStorageFragment()
    }

    /**
     * context!! throws if the fragment is not yet attached, so the presenter can only be created
     * after attachment.
     */
    override fun createPresenter() = DaggerSettingsStorageViewComponent
            .builder()
            .appComponent(context!!.getAppComponent())
            .build()
            .buildPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_settings_storage, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each row opens a confirmation dialog, using the clicked view's context to build it.
        this.view!!.findViewById<FrameLayout>(R.id.localDbView).setOnClickListener { clearLocalDb(it.context) }
        this.view!!.findViewById<FrameLayout>(R.id.cacheView).setOnClickListener { clearCache(it.context) }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        activity!!.setTitle(R.string.settings_application_storage)
    }

    /**
     * Nothing is cleared unless the positive button is pressed; the cancel button has a null
     * listener and only dismisses the dialog.
     */
    private fun clearLocalDb(ctx: Context) {
        AlertDialog.Builder(ctx)
                .setTitle(R.string.app_name)
                .setMessage(R.string.clear_cached_tracks_events)
                .setPositiveButton(R.string.action_clear) { _, _ -> presenter.clearLocalDb() }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
    }

    private fun clearCache(ctx: Context) {
        AlertDialog.Builder(ctx)
                .setTitle(R.string.app_name)
                .setMessage(R.string.clear_cache)
                .setPositiveButton(R.string.action_clear) { _, _ -> presenter.clearCache() }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
    }

    /**
     * The byte count is formatted as a short, locale-aware file size before display.
     */
    override fun showLocalDbSize(newSize: Long) {
        view!!.findViewById<TextView>(R.id.localDbSizeView).text = Formatter.formatShortFileSize(context, newSize)
    }

    override fun showCacheSize(newSize: Long) {
        view!!.findViewById<TextView>(R.id.cacheSizeView).text = Formatter.formatShortFileSize(context, newSize)
    }
}
