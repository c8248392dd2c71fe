/*
 * Shows a full-screen, non-cancelable dialog that loads a user agreement page from a URL into a
 * WebView and lets the user accept it for a given device id. The static open helpers add at most
 * one instance per fragment manager under a fixed tag, passing the device id and URL as arguments
 * that onCreate reads and checks. The WebView is built in onResume only while its container is
 * empty, and its client keeps the accept button disabled until the main page loads without error.
 * Button clicks go to the presenter, whose callbacks report the outcome to a Listener resolved in
 * onAttach.
 */
package ru.gardavex.useragreement

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.FrameLayout
import android.widget.Toast

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.hannesdorfmann.mosby.mvp.MvpAppCompatDialogFragment

import ru.gardavex.R
import ru.gardavex.app.getAppComponent
import ru.gardavex.core.setVisible
import ru.gardavex.log.SLog

class UserAgreementDialogFragment :
    MvpAppCompatDialogFragment<UserAgreementView, UserAgreementPresenter>(),
    UserAgreementView {

    companion object {
        @JvmStatic
        fun open(fragment: Fragment, deviceId: Long, url: String) {
            open(fragment.childFragmentManager, deviceId, url)
        }

        @JvmStatic
        fun open(activity: FragmentActivity, deviceId: Long, url: String) {
            open(activity.supportFragmentManager, deviceId, url)
        }

        @JvmStatic
        private fun open(fragmentManager: FragmentManager, deviceId: Long, url: String) {
            // The tag lookup makes repeated open calls do nothing while a dialog with this tag is
            // already in that manager, so two dialogs are never stacked.
            if (fragmentManager.findFragmentByTag(TAG) == null) {
                newInstance(deviceId, url).show(fragmentManager, TAG)
            }
        }

        @JvmStatic
        fun openAllowingStateLoss(fragment: Fragment, deviceId: Long, url: String) {
            openAllowingStateLoss(fragment.childFragmentManager, deviceId, url)
        }

        @JvmStatic
        fun openAllowingStateLoss(activity: FragmentActivity, deviceId: Long, url: String) {
            openAllowingStateLoss(activity.supportFragmentManager, deviceId, url)
        }

        @JvmStatic
        private fun openAllowingStateLoss(fragmentManager: FragmentManager, deviceId: Long, url: String) {
            // Same single-instance guard; commitAllowingStateLoss lets this run after the host has
            // saved its state, where show() would throw, at the risk of the dialog being lost on
            // restore.
            if (fragmentManager.findFragmentByTag(TAG) == null) {
                fragmentManager
                    .beginTransaction()
                    .add(newInstance(deviceId, url), TAG)
                    .commitAllowingStateLoss()
            }
        }

        /**
         * Values go in the arguments bundle so they survive fragment recreation, which uses the
         * no-arg constructor.
         */
        private fun newInstance(deviceId: Long, url: String) = UserAgreementDialogFragment().apply {
            arguments = bundleOf(KEY_DEVICE_ID to deviceId, KEY_URL to url)
        }
    }

    interface Listener {
        fun onAccepted(deviceId: Long)
        fun onDeclined(deviceId: Long)
    }

    private lateinit var listener: Listener
    /**
     * NULL (-1) marks an unset id; onCreate rejects it, so -1 can't be used as a real device id.
     */
    private var deviceId: Long = NULL
    private lateinit var url: String
    private lateinit var progressView: View

    // Lifecycle
    // -------------------------------------------------------------------------------------------------

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The parent fragment is checked before the host, matching the Fragment overloads of open
        // that use childFragmentManager; if neither implements Listener, attaching throws
        // IllegalStateException.
        listener = when {
            parentFragment is Listener -> parentFragment as Listener
            context is Listener -> context
            else -> error("no listener found")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing key makes getLong return NULL, takeIf maps that to null and error() throws;
        // e.g. no device_id gives -1, then null, then an exception.
        deviceId = arguments?.getLong(KEY_DEVICE_ID, NULL)?.takeIf { it != NULL } ?: error("device_id must be provided")
        // A missing, empty or blank URL fails here rather than loading nothing later.
        url = arguments?.getString(KEY_URL).takeIf { !it.isNullOrBlank() } ?: error("url must be provided")

        SLog.d(TAG, "[onCreate] deviceId: %s, url: %s", deviceId, url)
    }

    override fun createPresenter(): UserAgreementPresenter {
        return DaggerUserAgreementViewComponent.builder()
            .appComponent(requireContext().getAppComponent())
            .build()
            .buildPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_dialog_user_agreement, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must be set before onResume, whose WebView callbacks call showProgress and hideProgress.
        progressView = view.findViewById(android.R.id.progress)

        requireView().findViewById<Button>(R.id.cancelBtn).setOnClickListener { close() }
        requireView().findViewById<Button>(R.id.acceptBtn).setOnClickListener { presenter.accept(deviceId) }
        requireView().findViewById<Button>(R.id.declineBtn).setOnClickListener { presenter.decline(deviceId) }

        // The decline button is shown only when DEBUG_AGREEMENT is true; with it false, the user
        // can only accept or cancel.
        requireView().findViewById<Button>(R.id.declineBtn).setVisible(DEBUG_AGREEMENT)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Back presses and outside touches no longer dismiss; only the cancel button or the
        // presenter's close does.
        isCancelable = false

        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onResume() {
        super.onResume()

        // onResume runs on every resume, so the empty-container check keeps a single WebView
        // across pause and resume; the block is posted and runs later on the main thread.
        requireView().findViewById<FrameLayout>(R.id.webLayout).postIfNoChild {
            WebView(it.context).apply {
                settings.apply {
                    javaScriptEnabled = true
                    useWideViewPort = true
                    loadWithOverviewMode = true
                    textZoom = TEXT_ZOOM
                    setSupportZoom(true)
                }
                webViewClient = object : WebViewClient() {
                    private var loadFailed = false

                    override fun onPageFinished(view: WebView, url: String) {
                        SLog.d(TAG, "[onPageFinished] url: %s", url)
                        // Adds a 4% body margin after each page finishes; void 0 keeps the
                        // javascript: URL from replacing the page.
                        view.loadUrl("javascript:document.body.style.margin=\"4%\"; void 0")
                        hideProgress()
                        // loadFailed is never cleared, so once a main-frame error is seen the
                        // accept button stays disabled for this WebView.
                        requireView().findViewById<Button>(R.id.acceptBtn).isEnabled = !loadFailed
                    }

                    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                        SLog.e(TAG, "[onReceivedError] failed(%s): '%s' = '%s'", request.url, error.errorCode, error.description)
                        // Only main-frame failures block acceptance; failed sub-resources just
                        // show the toast.
                        if (request.isForMainFrame) loadFailed = true
                        Toast.makeText(view.context, R.string.error_agreement_loading, Toast.LENGTH_SHORT).show()
                        hideProgress()
                    }

                    // This overload carries no frame information, so any error it reports blocks
                    // acceptance.
                    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                        SLog.e(TAG, "[onReceivedError] failed(%s): '%s' = '%s'", failingUrl, errorCode, description)
                        loadFailed = true
                        Toast.makeText(view.context, R.string.error_agreement_loading, Toast.LENGTH_SHORT).show()
                        hideProgress()
                    }
                }

                // Progress shows and accept stays off until onPageFinished decides from
                // loadFailed.
                showProgress()
                requireView().findViewById<Button>(R.id.acceptBtn).isEnabled = false
                loadUrl(this@UserAgreementDialogFragment.url)

            }.also { webView ->
                it.addView(webView)
            }
        }
    }

    // Presenter callback
    // -------------------------------------------------------------------------------------------------

    override fun showProgress() {
        progressView.setVisible(true)
    }

    override fun hideProgress() {
        progressView.setVisible(false)
    }

    override fun showAccepted() {
        // The dialog is not dismissed here; dismissal is left to the listener or the presenter's
        // close.
        listener.onAccepted(deviceId)
    }

    override fun showErrorAcceptFailed(error: Throwable) {
        Toast.makeText(requireContext(), R.string.error_agreement, Toast.LENGTH_SHORT).show()
    }

    override fun showDeclined() {
        listener.onDeclined(deviceId)
    }

    override fun showErrorDeclineFailed(error: Throwable) {
        Toast.makeText(requireContext(), R.string.error_agreement, Toast.LENGTH_SHORT).show()
    }

    override fun close() {
        // Allowing state loss keeps a presenter callback arriving after onSaveInstanceState from
        // throwing.
        dismissAllowingStateLoss()
    }

    // UI
    // -------------------------------------------------------------------------------------------------

    override fun onDestroyView() {
        // The WebView is destroyed before the view hierarchy goes away; findChild yields null when
        // no WebView was added yet, so nothing is called then.
        requireView().findViewById<FrameLayout>(R.id.webLayout)
            .findChild<WebView>()
            ?.destroy()

        super.onDestroyView()
    }

}

private const val TAG = "UserAgrDialogFragment"

internal val DEBUG_AGREEMENT = false

private const val KEY_DEVICE_ID = "device_id"

private const val KEY_URL = "url"

/**
 * textZoom is a percentage, so 300 renders text at three times the default 100.
 */
private const val TEXT_ZOOM = 300

private const val NULL = -1L

/**
 * The reified check returns the first child of type T, or null when none matches.
 */
private inline fun <reified T : View?> FrameLayout.findChild() = findChild { it is T } as? T

private fun FrameLayout.findChild(predicate: (View) -> Boolean): View? {
    for (index in 0 until childCount) {
        val child = getChildAt(index)
        if (predicate(child)) {
            return child
        }
    }
    return null
}

/**
 * Does nothing when the group already has children, so the block can't add a second child.
 */
private fun ViewGroup.postIfNoChild(block: (ViewGroup) -> Unit) {
    if (childCount == 0) {
        post { block(this) }
    }
}
