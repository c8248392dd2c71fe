/*
 * Shows one feedback attachment image: the url handed to newInstance is loaded through the
 * injected client's Picasso into the image view. The progress bar's visibility doubles as the
 * pending-load state: it is shown in onViewCreated, hidden by either load callback, and onResume
 * only starts a load while it is still visible. onPause cancels the request, so a load interrupted
 * by pausing restarts on the next resume, while a finished one is not repeated.
 */
package ru.gardavex.feedback;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Callback;

import javax.inject.Inject;

import ru.gardavex.R;
import ru.gardavex.di.DIContext;
import ru.gardavex.dialog.ErrorDialogFragment;
import ru.gardavex.id.api.SlidClient;

public class FeedbackAttachFragment extends Fragment {
    public static final String URL = "url";
    public static final String TAG = "FeedbackAttachView";
    /**
     * Supplies the endpoint prefix and the Picasso instance; set by the injection in onCreate,
     * before onResume can use it.
     */
    @Inject
    @Deprecated
    SlidClient slidClient;
    @BindView(android.R.id.progress)
    View progressBar;
    @BindView(R.id.feedback_view_attach_image)
    ImageView imageView;

    private String url;
    private Bitmap bitmap;

    /**
     * Puts the url in the arguments bundle, which is what onCreate reads back.
     */
    public static FeedbackAttachFragment newInstance(final String url) {

        Bundle args = new Bundle();
        args.putString(FeedbackAttachFragment.URL, url);
        FeedbackAttachFragment fragment = new FeedbackAttachFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DIContext.getInstance().view().inject(this);

        // Needs the arguments bundle, so the fragment must be created through newInstance.
        url = getArguments().getString(URL);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.feedback_view_attach, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        // The minimum size is half the display in each direction, e.g. a 1080×1920 screen gives at
        // least 540×960.
        view.setMinimumHeight(height / 2);
        view.setMinimumWidth(width / 2);

        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the load, or restarts one cancelled in onPause, while no result has arrived yet.
        if (progressBar.getVisibility() != View.VISIBLE) {
            return;
        }

        // The stored url is encoded and appended as the query value of the attachment endpoint.
        String attachmentUrl = slidClient.getEndpoint() + "jira/issue/attachment?url=" + android.net.Uri.encode(this.url);
        slidClient.picasso().load(attachmentUrl).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                progressBar.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
                progressBar.setVisibility(View.GONE);
                // On failure the progress bar is hidden, so later resumes do not retry; the user
                // sees an error dialog instead.
                ErrorDialogFragment.newInstance(R.string.image_loading_error).show(getFragmentManager(), ErrorDialogFragment.TAG);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling drops the pending callback, so no view updates arrive while paused.
        slidClient.picasso().cancelRequest(imageView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
