/*
 * Screen that lists a device's controls and runs a command on one after the user confirms. It
 * builds a RecyclerView backed by ControlsAdapter and hands its presenter to a CmdViewDelegate. It
 * then asks the presenter to observe the device, and the presenter calls back into the
 * ControlsView methods here. The latest device is kept so that a confirmed click can be sent with
 * it. Command progress is shown by telling the adapter which control is running and redrawing the
 * whole list.
 */
package ru.gardavex.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.gardavex.R;
import ru.gardavex.app.SLActivity;
import ru.gardavex.app.SLExceptionHandler;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.cmd.domain.model.CmdStateFailed;
import ru.gardavex.sdk.device.domain.ControlItem;
import ru.gardavex.slnet.model.device.Control;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.ui.DividerDecoration;

import rx.android.schedulers.AndroidSchedulers;

public class ControlsActivity extends SLActivity<ControlsView, ControlsPresenter> implements ControlsView<ControlItem>, ControlsAdapter.Listener {

  public static void start(Context context) {
    Intent intent = new Intent(context, ControlsActivity.class);
    context.startActivity(intent);
  }

  private ControlsAdapter adapter;
  private View progressView;
  private TextView progressTextView;
  private TextView emptyView;

  /**
   * Latest device received through showDevice. It stays null until the first one arrives.
   */
  private Device device;

  private CmdViewDelegate viewDelegate;

  @Override public ControlsPresenter createPresenter() {
    // The main-thread scheduler makes every presenter callback into this view run on the UI
    // thread.
    return new ControlsPresenter(AndroidSchedulers.mainThread());
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_controls);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    setTitle(R.string.action_controls);

    RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(this.adapter = new ControlsAdapter(this, this));
    recyclerView.addItemDecoration(new DividerDecoration(this, 1));

    this.progressView = findViewById(android.R.id.progress);
    this.progressTextView = (TextView) findViewById(android.R.id.secondaryProgress);
    this.emptyView = (TextView) findViewById(android.R.id.empty);

    this.viewDelegate = new CmdViewDelegate(this, this.getSupportFragmentManager(), this.presenter);

    // Starts the device stream. The first non-null device makes the presenter load the controls.
    this.presenter.observeDevice();
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override protected void onResume() {
    super.onResume();
  }

  @Override protected void onPause() {
    super.onPause();
  }

  @Override public void onItemClick(int position, ControlItem item) {
    // The dialog guards against accidental presses. Only OK sends the command, using the stored
    // device and the clicked item. Cancel just closes the dialog.
    new AlertDialog.Builder(this)
        .setTitle(getString(R.string.accidental_pressing_title))
        .setMessage(getString(R.string.execute_command))
        .setPositiveButton(R.string.ok, (dialog, which) -> viewDelegate.performCmd(this.device, item))
        .setNegativeButton(R.string.cancel, null)
        .create()
        .show();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override public void showItems(List<ControlItem> items) {
    // Replaces the list contents and hides the empty message. The presenter calls this only with a
    // non-empty list and routes empty results to showEmpty.
    this.adapter.clear();
    this.adapter.addAll(items);
    this.adapter.notifyDataSetChanged();
    emptyView.setVisibility(View.GONE);
  }

  @Override public void showProgress() {
    SLog.i(TAG, "[showProgress]");
    progressTextView.setText(R.string.data_loading);
    progressView.setVisibility(View.VISIBLE);
  }

  @Override public void hideProgress() {
    SLog.i(TAG, "[hideProgress]");
    progressView.setVisibility(View.GONE);
  }

  @Override public void showEmpty() {
    emptyView.setVisibility(View.VISIBLE);
  }

  @Override public void showError(Throwable error) {
    SLExceptionHandler.handle(error, this);
  }

  @Override public void showCmdProgress(Control.Type command) {
    // notifyDataSetChanged rebinds every row, so each row re-checks whether it is the running
    // control and whether it can be clicked.
    this.adapter.showProgress(command);
    this.adapter.notifyDataSetChanged();
  }

  @Override public void hideCmdProgress() {
    this.adapter.hideProgress();
    this.adapter.notifyDataSetChanged();
  }

  @Override public void showCmdError(CmdStateFailed error) {
    SLog.w(TAG, "[showCmdError] error: %s", error);
    viewDelegate.showCmdError(error);
  }

  @Override public void showDevice(Device device) {
    this.device = device;
    // пока не подгрузили контролы, то пропускаем
    if (this.adapter.getItemCount() == 0)
      return;
    this.adapter.update(device);
    this.adapter.notifyDataSetChanged();
  }
}
