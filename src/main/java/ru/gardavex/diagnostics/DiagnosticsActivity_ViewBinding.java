/*
 * Connects the three diagnostics buttons in the activity's layout to its click handlers and undoes
 * that wiring on unbind. The constructor looks up each view in the given root, which defaults to
 * the window's decor view. It keeps a reference to each view and installs a debouncing listener
 * that calls the matching activity method. unbind clears listeners and references in the same
 * order.
 */
package ru.gardavex.diagnostics;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.gardavex.R;

public class DiagnosticsActivity_ViewBinding implements Unbinder {
  private DiagnosticsActivity target;

  private View sharePushView;

  private View shareLogsView;

  private View clearLogsView;

  public DiagnosticsActivity_ViewBinding(DiagnosticsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DiagnosticsActivity_ViewBinding(final DiagnosticsActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id, and the description names the handler so the error
    // points at the binding that failed.
    view = Utils.findRequiredView(source, R.id.share_push, "method 'onSharePushClick'");
    sharePushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSharePushClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_logs, "method 'onShareLogsClick'");
    shareLogsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShareLogsClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_logs, "method 'onClearLogsClick'");
    clearLogsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClearLogsClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because a null target marks the bindings as already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    sharePushView.setOnClickListener(null);
    sharePushView = null;
    shareLogsView.setOnClickListener(null);
    shareLogsView = null;
    clearLogsView.setOnClickListener(null);
    clearLogsView = null;
  }
}
