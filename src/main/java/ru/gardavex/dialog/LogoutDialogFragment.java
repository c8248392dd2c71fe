/*
 * Shows a yes/cancel confirmation dialog for logging out. Choosing yes starts an asynchronous
 * LogoutRequest through the StarlineID singleton and then broadcasts SLActivity.LOGOUT_INTENT from
 * the hosting activity without waiting for the request to finish. The cancel button has no
 * listener, so it just dismisses the dialog.
 */
package ru.gardavex.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.SupportDialogFragment;
import androidx.appcompat.app.AlertDialog;

import ru.gardavex.R;
import ru.gardavex.app.SLActivity;
import ru.gardavex.id.api.IDCallback;
import ru.gardavex.id.api.IDException;
import ru.gardavex.id.api.IDResponse;
import ru.gardavex.id.api.StarlineID;
import ru.gardavex.id.api.user.LogoutRequest;

/**
 * Управляет выходом из приложения. Если подтверждено, на сервер отправляется запрос LogoutRequest,
 * а приложение шлет системное сообщение SLActivity.LOGOUT_INTENT.
 */
public class LogoutDialogFragment extends SupportDialogFragment
{
	public static final String TAG = LogoutDialogFragment.class.getSimpleName();

	/**
	 * No arguments bundle is attached, because the fragment keeps no per-instance state.
	 */
	public static LogoutDialogFragment newInstance()
	{
		LogoutDialogFragment f = new LogoutDialogFragment();
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		AlertDialog logoutDialog = new AlertDialog.Builder(getActivity())
				.setTitle(R.string.action_logout)
				.setMessage(R.string.logout_message)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialogInterface, int which)
					{
						// Both callbacks only print to standard output. The broadcast below
						// therefore goes out right away, whether or not the server accepts the
						// logout.
						StarlineID.getInstance().executeAsync(new LogoutRequest(), new IDCallback<IDResponse>()
						{
							@Override
							public void onSuccess(IDResponse response)
							{
								System.out.println("#.#.# LogoutRequest SUCCESS");
							}

							@Override
							public void onFailure(IDException ignore)
							{
								System.out.println("#.#.# LogoutRequest FAILURE");
							}
						});
						getActivity().sendBroadcast(SLActivity.LOGOUT_INTENT);
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.create();

		return logoutDialog;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}
}
