/*
 * Hosts the step-by-step setup wizard as a passive view of WizardPresenter. The forward and back
 * buttons, the hardware back key and the confirmed close menu item only call presenter methods and
 * never navigate locally. The presenter answers through the WizardView methods, which relabel or
 * enable the two buttons, swap the step fragment, open an SMS composer or finish the activity.
 * Updates arrive only between onResume and onPause, since those hooks start and stop the
 * presenter's subscription.
 */
package ru.gardavex.wizard

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Button

import kotlin.jvm.JvmStatic

import ru.gardavex.R
import ru.gardavex.app.SLActivity
import ru.gardavex.app.getAppComponent
import ru.gardavex.log.SLog
import ru.gardavex.sdk.wizard.domain.model.Node

class WizardActivity : SLActivity<WizardView, WizardPresenter>(), WizardView {


    /**
     * Intentionally empty.
     */
    fun dummyMethod() {
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_wizard)
        actionBar?.setDisplayHomeAsUpEnabled(true)

        // Clicks only notify the presenter; the resulting node comes back later through showNode.
        findViewById<Button>(R.id.wizFwdBtn).setOnClickListener { presenter.getForward() }
        findViewById<Button>(R.id.wizBackBtn).setOnClickListener { presenter.getBack() }
    }

    /**
     * Each call builds a new DaggerWizardViewComponent on top of the application's AppComponent.
     */
    override fun createPresenter(): WizardPresenter =
        DaggerWizardViewComponent
                .builder()
                .appComponent(application.getAppComponent())
                .build()
                .buildWizardPresenter()

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_wizard_old, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Calls super first, then resume, which subscribes the presenter to node updates.
     */
    override fun onResume() {
        super.onResume()
        presenter.resume()
    }

    /**
     * Closing requires confirmation: only the positive button calls presenter.end, and the item is
     * reported as handled whichever button is pressed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == R.id.action_close) {
            AlertDialog.Builder(this)
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.wiz_cancel)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.yes) { _, _ -> presenter.end() }
                    .setNegativeButton(android.R.string.cancel, null)
                    .show()
            true
        }
        else {
            super.onOptionsItemSelected(item)
        }

    override fun onPause() {
        super.onPause()
        presenter.pause()
    }

    /**
     * super is not called, so back never finishes the activity here; the activity closes only when
     * the presenter calls closeWizard.
     */
    override fun onBackPressed() {
        presenter.getBack()
    }


    override fun showLabelsForwardBack() {
        findViewById<Button>(R.id.wizFwdBtn).setText(R.string.wizard_next)
        findViewById<Button>(R.id.wizBackBtn).setText(R.string.wizard_back)
    }

    override fun showLabelsYesNo() {
        findViewById<Button>(R.id.wizFwdBtn).setText(R.string.wizard_yes)
        findViewById<Button>(R.id.wizBackBtn).setText(R.string.wizard_no)
    }

    override fun showLabelsDoneBack() {
        findViewById<Button>(R.id.wizFwdBtn).setText(R.string.wizard_done)
        findViewById<Button>(R.id.wizBackBtn).setText(R.string.wizard_back)
    }

    override fun setForwardEnabled(enabled: Boolean) {
        findViewById<Button>(R.id.wizFwdBtn).isEnabled = enabled
    }

    override fun setBackEnabled(enabled: Boolean) {
        findViewById<Button>(R.id.wizBackBtn).isEnabled = enabled
    }

    override fun showNode(node: Node) {
        SLog.v(TAG, "[showNode] node: %s", node)
        // commitNowAllowingStateLoss applies the replacement synchronously and does not throw if
        // the activity state has already been saved.
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.wiz_content, WizardFactory.getFragment(node))
                .commitNowAllowingStateLoss()
    }

    override fun showError(e: Throwable) {
        SLog.e(TAG, e, "[showError] error: %s", e)
    }

    override fun closeWizard() {
        finish()
    }

    override fun showSms(phone: String, cmd: String) {
        // The sms: URI supplies the recipient and the sms_body extra pre-fills cmd, so a messaging
        // app opens with the message ready to send.
        val uri = Uri.parse("sms:$phone")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.putExtra(SMS_BODY, cmd)
        startActivity(intent)
    }

    companion object {

        private const val TAG = "WizardView"
        private const val SMS_BODY = "sms_body"

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, WizardActivity::class.java))
        }
    }
}
