/*
 * Shows one day's driving-quality score, risk counts and rating, and lets the user share a
 * screenshot of the cards. Loading goes through init, which onResume calls when the page is
 * visible and onSelected calls on every selection. init requests only when nothing has loaded yet
 * or the last result is over five minutes old, and only when no request is running; the refresh
 * menu item skips both checks. The presenter answers through showResult or showError. showResult
 * records the time and calls apply, which fills either the full animated view or a zeroed
 * placeholder. Sharing captures the cards as a bitmap, goes through the storage permission
 * dispatcher if needed, writes a JPEG and opens a share chooser.
 */
package ru.gardavex.main.control.scoring;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.hannesdorfmann.mosby3.mvp.MvpFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ru.gardavex.R;
import ru.gardavex.app.LifecycleActivity;
import ru.gardavex.app.SLExceptionHandler;
import ru.gardavex.core.CommonFileProvider;
import ru.gardavex.log.SLog;
import ru.gardavex.main.Selectable;
import ru.gardavex.slnet.api.device.scoring.Driving;
import ru.gardavex.slnet.api.device.scoring.GetScoringResponse;
import ru.gardavex.util.PermissionUtil;
import ru.gardavex.util.ThemeUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class ScoringQualityFragment extends MvpFragment<ScoringQualityView, ScoringQualityPresenter> implements ScoringQualityView, Selectable {

    private static final int ANIMATION_DURATION = 400;

    private static final int ANIMATION_START_DELAY = 100;

    /**
     * 5 * 60 * 1000 = 300000 ms, five minutes, compared in init against differences of
     * SystemClock.elapsedRealtime.
     */
    private static final long TIMEOUT = 5 * 60 * 1000;
    private static final String TAG = ScoringQualityFragment.class.getSimpleName();
    private static final String PERCENT = "%";
    private static final String EMPTY_PERCENT_DATA = "0%";
    private static final String EMPTY_DATA = "0";

    /**
     * Both the percent counter and the progress bar animate up from 1 rather than 0.
     */
    private static final int ANIMATION_START_VALUE = 1;
    /**
     * Size in dp of the "0%" placeholder; onCreate converts it to pixels once.
     */
    private static final int EMPTY_PERCENT_TEXT_SIZE = 20;

    private static final int SEC = 1000;

    /**
     * requestScoring sets it and showResult and showError clear it. Only init checks it, so the
     * refresh menu item can start a request while one is running.
     */
    private boolean inProgress;

    /**
     * elapsedRealtime of the last successful result. Starting at 0 means the first init always
     * loads.
     */
    private long lastUpdate;
    /**
     * Becomes true on the first result. While false, showError tells the listener there is no
     * driving data. onDestroyView resets it.
     */
    private boolean isResultLoaded;

    /**
     * Comes from the host in onAttach or from setListener. apply and showError call it without a
     * null check, so a listener must be set before the presenter answers.
     */
    protected Listener listener;

    /**
     * Driving data from the last full result. The count animator's update listener reads it on
     * every frame.
     */
    private Driving driving;

    private ImageButton share;
    private TextView emptyDataText;

    private TextView drivingDateView;

    private TextView riskPercentView;

    private ProgressBar riskProgressBar;

    private TextView speedRiskView;
    private TextView accelerationRiskView;
    private TextView brakingRiskView;
    private TextView corneringRiskView;

    private ImageView speedRiskIconView;
    private ImageView accelerationRiskIconView;
    private ImageView brakingRiskIconView;
    private ImageView corneringRiskIconView;

    private TextView rankView;
    private TextView rankTotalView;
    private TextView textOf;

    private CardView riskView;
    private CardView ratingView;

    /**
     * Rebuilt in each onResume and released, then nulled, in onPause, so onPause relies on
     * onResume having run first.
     */
    private CompositeSubscription subscriptions;

    /**
     * Set only when the host context implements LoadingBar. showLoading, hideLoading and showError
     * use it directly.
     */
    private LoadingBar loadingBar;

    private ValueAnimator countAnimator;
    private ProgressBarAnimation progressAnim;

    /**
     * Kept as a field so store can close it in its finally block.
     */
    private FileOutputStream fOut = null;

    private Animation showAnimation;
    private float emptyPercentTextSize;
    /**
     * Formats today's date with the full month name in the default locale for the empty
     * placeholder.
     */
    private SimpleDateFormat fullFormatDate = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());

    /**
     * The arguments bundle is empty; the fragment needs no parameters.
     */
    public static ScoringQualityFragment newInstance() {
        ScoringQualityFragment fragment = new ScoringQualityFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Enables the refresh and help items that onCreateOptionsMenu inflates.
        setHasOptionsMenu(true);
        if (context instanceof LoadingBar) {
            loadingBar = (LoadingBar) context;
        }
        if (context instanceof Listener) {
            this.listener = (Listener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ValueAnimator exists only from API 11. On older devices countAnimator stays null, and
        // apply sets the percent text directly instead of animating it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            countAnimator = new ValueAnimator();
            countAnimator.setDuration(ANIMATION_DURATION);
            countAnimator.setStartDelay(ANIMATION_START_DELAY);
            countAnimator.setInterpolator(new FastOutSlowInInterpolator());
            // Each frame is skipped once the fragment has no context, or while the driving data
            // lacks the cluster values that ScoreUtil.getColor needs.
            countAnimator.addUpdateListener(animation -> {
                if (getContext() == null) {
                    return;
                }
                if (driving != null && driving.getClustersCount() != null && driving.getCluster() != null) {
                    // The animated value is an Integer because startCountAnimation passes int
                    // object values; for a score of 73 the text runs from 1% to 73%.
                    riskPercentView.setText(((Integer) animation.getAnimatedValue()) + PERCENT);
                    riskPercentView.setTextColor(ScoreUtil.getColor(getContext(), driving.getClustersCount(), driving.getCluster()));
                    riskPercentView.invalidate();
                }
            });
        }

        // Configured once here; startProgressBarAnimation later supplies the bar and the target
        // score.
        progressAnim = new ProgressBarAnimation();
        progressAnim.setFrom(ANIMATION_START_VALUE);
        progressAnim.setDuration(ANIMATION_DURATION);
        progressAnim.setInterpolator(new FastOutSlowInInterpolator());
        progressAnim.setStartOffset(ANIMATION_START_DELAY);

        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.show_card);
        showAnimation.setInterpolator(new FastOutSlowInInterpolator());

        // Converts to pixels for the current screen, for example 20 dp at density 2 gives 40 px;
        // apply then sets it with COMPLEX_UNIT_PX.
        emptyPercentTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, EMPTY_PERCENT_TEXT_SIZE, getResources().getDisplayMetrics());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.scoring_quality_page, container, false);
    }

    @Override
    public ScoringQualityPresenter createPresenter() {
        // The presenter gets the Android main-thread scheduler, so view callbacks arrive on the UI
        // thread.
        return new ScoringQualityPresenter(AndroidSchedulers.mainThread());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        share = view.findViewById(R.id.share_img);

        drivingDateView = view.findViewById(R.id.scoring_driving_quality_date);

        riskView = view.findViewById(R.id.card_view_risk);
        riskView.setCardBackgroundColor(ThemeUtil.getColor(getActivity(), R.attr.cardColor));
        emptyDataText = view.findViewById(R.id.scoring_driving_quality_empty_text);
        riskPercentView = view.findViewById(R.id.scoring_driving_quality_percent);
        riskProgressBar = view.findViewById(R.id.scoringPercentBar);

        speedRiskView = view.findViewById(R.id.scoring_risk_speed_count);
        accelerationRiskView = view.findViewById(R.id.scoring_risk_acceleration_count);
        brakingRiskView = view.findViewById(R.id.scoring_risk_braking_count);
        corneringRiskView = view.findViewById(R.id.scoring_risk_turn_count);

        speedRiskIconView = view.findViewById(R.id.speed_img);
        accelerationRiskIconView = view.findViewById(R.id.acceleration_img);
        brakingRiskIconView = view.findViewById(R.id.braking_img);
        corneringRiskIconView = view.findViewById(R.id.turn_img);

        ratingView = view.findViewById(R.id.card_view_rating);
        rankView = view.findViewById(R.id.scoring_rating_personal_count);
        rankTotalView = view.findViewById(R.id.scoring_rating_total_count);
        textOf = view.findViewById(R.id.scoring_rating_of);

        // Share Image in Social Stream

        final View contentView = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        // The screenshot is taken at the tap, before any permission dialog, so the shared image
        // matches what was on screen. When permission is missing, the bitmap goes to the
        // dispatcher instead of being stored now.
        share.setOnClickListener(v -> {
            Bitmap bitmap = getScreenShot(contentView);
            if (!PermissionUtil.isExternalStoragePermissionGranted(getActivity())) {
                ScoringQualityFragmentPermissionsDispatcher.storagePermissionWithPermissionCheck(ScoringQualityFragment.this, bitmap);
            } else {
                storagePermissionGranted(bitmap);
            }


        });
    }

    public Bitmap getScreenShot(View view) {
        // The cards container is looked up under the activity's content view passed in from
        // onViewCreated.
        View screenView = view.findViewById(R.id.scoring_cards);
        screenView.setDrawingCacheEnabled(true);
        screenView.setBackgroundColor(ThemeUtil.getColor(getContext(), R.attr.scoringBackground));
        // createBitmap copies the drawing cache, so the returned bitmap survives
        // destroyDrawingCache below.
        Bitmap bitmap = Bitmap.createBitmap(screenView.getDrawingCache());
        screenView.setBackgroundResource(0);
        screenView.setDrawingCacheEnabled(false);
        screenView.destroyDrawingCache();
        return bitmap;
    }

    /**
     * Writes the bitmap as a JPEG at quality 85 to a "driving" folder on external storage,
     * overwriting a file with the same name. Write errors are logged and rethrown as an
     * IOException.
     */
    public File store(Bitmap bm, String fileName) throws IOException {
        // Files always go into the fixed "driving" folder at the external storage root. Because
        // the share flow always passes "score.jpg", each share replaces the previous image.
        final String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/driving";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            // The result of mkdirs is not checked. If the folder cannot be made, opening the
            // stream fails and is rethrown as an IOException.
            dir.mkdirs();
        }
        File file = new File(dirPath, fileName);
        try {
            fOut = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 85, fOut); // saving the Bitmap to a file as a JPEG with quality 85
            fOut.flush();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            throw new IOException(e);
        } finally {
            fOut.close(); // do not forget to close the stream
        }
        return file;
    }


    /**
     * Sends a JPEG stream with an empty subject and the localized share text through a chooser.
     * The uri comes from CommonFileProvider in storagePermissionGranted.
     */
    private void shareImage(Uri uri) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_SUBJECT, "");
        share.putExtra(Intent.EXTRA_TEXT, getString(R.string.scoring_share_text));
        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(share, getString(R.string.share_via)));
    }

    /**
     * Handles three cases: both driving and rating present fills the full view; both absent shows
     * the placeholder; only one present falls into neither branch and leaves the screen unchanged.
     */
    private void apply(GetScoringResponse data) {

        if (data == null) {
            return;
        }

        if (data.getRaiting() != null && data.getDriving() != null) {
            // Tells the host that real driving data arrived, the counterpart of
            // onEmptyDrivingReceived in showError.
            listener.disableEmptyDrivingReceived();
            driving = data.getDriving();
            String deviceDate = ScoreUtil.getDate(data.getDay());
            emptyDataText.setVisibility(View.GONE);
            riskProgressBar.setVisibility(View.VISIBLE);
            drivingDateView.setText(deviceDate);

            share.setVisibility(View.VISIBLE);

            // With animations, the percent text and its color come from countAnimator's frames;
            // without them the final score and cluster color are set at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                startCountAnimation();
                startProgressBarAnimation();
            } else {
                riskPercentView.setText(data.getDriving().getScore() + PERCENT);
                riskPercentView.setTextColor(ScoreUtil.getColor(getContext(), data.getDriving().getClustersCount(), data.getDriving().getCluster()));
            }

            // The four counts are shown as text. getRiskColor and the icon selection below both
            // treat zero as no risk and any other value as risk.
            speedRiskView.setText(data.getDriving().getSpeed().toString());
            accelerationRiskView.setText(data.getDriving().getAccels().toString());
            brakingRiskView.setText(data.getDriving().getBrakes().toString());
            corneringRiskView.setText(data.getDriving().getTurns().toString());


            speedRiskView.setTextColor(getRiskColor(data.getDriving().getSpeed()));
            accelerationRiskView.setTextColor(getRiskColor(data.getDriving().getAccels()));
            brakingRiskView.setTextColor(getRiskColor(data.getDriving().getBrakes()));
            corneringRiskView.setTextColor(getRiskColor(data.getDriving().getTurns()));

            speedRiskIconView.setSelected(data.getDriving().getSpeed() != 0);
            accelerationRiskIconView.setSelected(data.getDriving().getAccels() != 0);
            brakingRiskIconView.setSelected(data.getDriving().getBrakes() != 0);
            corneringRiskIconView.setSelected(data.getDriving().getTurns() != 0);

            // The rating card is tinted by the rating's own cluster, independently of the driving
            // cluster used for the score.
            ratingView.setCardBackgroundColor(ScoreUtil.getColor(getContext(), data.getRaiting().getClustersCount(), data.getRaiting().getCluster()));
            rankView.setText(data.getRaiting().getPosition().toString());

            rankTotalView.setText(data.getRaiting().getCount().toString());
            textOf.setVisibility(View.VISIBLE);
            rankTotalView.setVisibility(View.VISIBLE);

            // The final progress is set immediately. On animated builds progressAnim then redraws
            // the bar from 1 up to the score after its start offset.
            riskProgressBar.setProgressDrawable(ScoreUtil.getDrawable(getContext(), data.getDriving().getClustersCount(), data.getDriving().getCluster()));
            riskProgressBar.setProgress(data.getDriving().getScore());
            riskView.setVisibility(View.VISIBLE);
            // Both cards share the single showAnimation instance loaded in onCreate.
            riskView.startAnimation(showAnimation);

            ratingView.setVisibility(View.VISIBLE);
            ratingView.startAnimation(showAnimation);
        }

        // Placeholder state: today's date, "0%" at the fixed placeholder size, zero counts, no
        // rank total and no progress bar, with the rating card in the empty color.
        if (data.getDriving() == null && data.getRaiting() == null) {
            Date dateEmpty = new Date();
            drivingDateView.setText(fullFormatDate.format(dateEmpty));
            riskPercentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, emptyPercentTextSize);
            riskPercentView.setText(EMPTY_PERCENT_DATA);
            emptyDataText.setVisibility(View.VISIBLE);

            speedRiskView.setText(EMPTY_DATA);
            accelerationRiskView.setText(EMPTY_DATA);
            brakingRiskView.setText(EMPTY_DATA);
            corneringRiskView.setText(EMPTY_DATA);

            rankView.setText(EMPTY_DATA);
            textOf.setVisibility(View.GONE);
            rankTotalView.setVisibility(View.GONE);

            riskProgressBar.setVisibility(View.GONE);
            riskView.setVisibility(View.VISIBLE);
            riskView.startAnimation(showAnimation);
            ratingView.setCardBackgroundColor(getResources().getColor(R.color.scoring_empty_rating_view));
            ratingView.setVisibility(View.VISIBLE);
            ratingView.startAnimation(showAnimation);

        }
    }

    @Override
    public void showLoading() {
        loadingBar.showLoading();
    }

    @Override
    public void hideLoading() {
        loadingBar.hideLoading();
    }

    @Override
    public void showResult(GetScoringResponse response) {
        inProgress = false;
        // elapsedRealtime is monotonic and includes deep sleep, so the five-minute window in init
        // is not affected by wall-clock changes.
        lastUpdate = SystemClock.elapsedRealtime();
        isResultLoaded = true;

        apply(response);
    }

    /**
     * Clears inProgress but leaves lastUpdate unchanged, so the next init can retry at once
     * instead of waiting for the timeout. After logging, the error is passed to SLExceptionHandler
     * with the activity.
     */
    @Override
    public void showError(Throwable error) {
        inProgress = false;
        Log.e(TAG, error.getMessage(), error);
        loadingBar.hideLoading();
        if (!isResultLoaded) {
            listener.onEmptyDrivingReceived();
        }
        SLExceptionHandler.handle(error, getActivity());
    }

    /**
     * The flag is set before the presenter call, so a repeated init during the request does
     * nothing.
     */
    private void requestScoring() {
        inProgress = true;
        getPresenter().loadScoring();
    }

    /**
     * A zero count gets the default risks color and any nonzero count gets the risk text color.
     */
    private int getRiskColor(int risk) {
        return ThemeUtil.getColor(getContext(), risk != 0 ? R.attr.scoringRisksTextColor : R.attr.defaultRisksColor);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any earlier composite is released before a new one replaces it.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        subscriptions = new CompositeSubscription();
        getActivity().supportInvalidateOptionsMenu();
        System.out.println("#.#.# Scoring Quality, onResume");
        // Pages that are not visible skip loading here and load through onSelected when the user
        // reaches them.
        if (getUserVisibleHint()) {
            init();
        }
    }

    @Override
    public void onSelected() {
        init();
    }

    private void init() {
        // For example, with lastUpdate at 1,000,000 ms: at 1,200,000 the difference of 200,000
        // does not exceed 300,000, so nothing loads; at 1,400,001 the difference of 400,001 does,
        // so a request starts. A lastUpdate of 0 always loads.
        if ((lastUpdate == 0 || SystemClock.elapsedRealtime() - lastUpdate > TIMEOUT) && !inProgress) {
            requestScoring();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        subscriptions.unsubscribe();
        subscriptions = null;
    }

    /**
     * Returns null when the host activity is not a LifecycleActivity.
     */
    public LifecycleActivity getLifecycleActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof LifecycleActivity) {
            return (LifecycleActivity) activity;
        } else {
            return null;
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Needs driving and countAnimator to be non-null, which holds only when apply calls it from
     * its API 11+ branch.
     */
    private void startCountAnimation() {
        countAnimator.setObjectValues(ANIMATION_START_VALUE, driving.getScore());
        countAnimator.start();
    }

    /**
     * The bar is attached here rather than in onCreate, because progressAnim is created before the
     * view exists.
     */
    private void startProgressBarAnimation() {
        progressAnim.setProgressBar(riskProgressBar);
        progressAnim.setTo(driving.getScore());
        riskProgressBar.startAnimation(progressAnim);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_scoring, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Refresh and help are made visible each time the menu is prepared.
        menu.findItem(R.id.action_refresh).setVisible(true);
        menu.findItem(R.id.action_help_info).setVisible(true);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_help_info: {
                Intent intent = new Intent(getActivity(), ScoringHelpInfoActivity.class);
                startActivity(intent);
                return true;
            }
            // Refresh calls requestScoring directly, ignoring both the timeout and the inProgress
            // flag.
            case R.id.action_refresh: {
                requestScoring();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onDestroyView() {
        // Only isResultLoaded is reset. lastUpdate keeps its value across view recreation, so init
        // still applies the five-minute window.
        isResultLoaded = false;
        super.onDestroyView();
    }

    /**
     * Linear progress tween. For example, with from 1 and to 73 at an interpolated time of 0.5, 1
     * + 72 * 0.5 = 37 is set; the int cast truncates any fraction.
     */
    public class ProgressBarAnimation extends Animation {
        private ProgressBar progressBar;
        private float from;
        private float to;

        public void setProgressBar(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        public void setFrom(float from) {
            this.from = from;
        }

        public void setTo(float to) {
            this.to = to;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            float value = from + (to - from) * interpolatedTime;
            // setProgressBar must be called before the animation starts, or progressBar is null
            // here.
            progressBar.setProgress((int) value);
        }

    }

    /**
     * Host callbacks: onEmptyDrivingReceived comes from showError while nothing has loaded, and
     * disableEmptyDrivingReceived comes when full data is applied.
     */
    public interface Listener {

        void onEmptyDrivingReceived();

        void disableEmptyDrivingReceived();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwards permission results to the dispatcher so it can finish the request started from
        // the share click.
        ScoringQualityFragmentPermissionsDispatcher.onRequestPermissionsResult(ScoringQualityFragment.this, requestCode, grantResults);
    }

    public void storagePermission(Bitmap bitmap) {
        storagePermissionGranted(bitmap);
    }

    void onStorageDenied() {
        Toast.makeText(getActivity(), R.string.storage_permission_denied, Toast.LENGTH_LONG).show();
    }

    void onStorageNeverAskAgain() {
        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.storage_permission_never_ask_again), Toast.LENGTH_LONG).show();
    }

    /**
     * Any Throwable while storing the file, building its content URI or launching the chooser is
     * logged and reported to the user with a toast, so a failed share never crashes the page.
     */
    private void storagePermissionGranted(Bitmap bitmap) {
        try {
            Uri imageUri = CommonFileProvider.getUriForFile(getContext(), store(bitmap, "score.jpg"));
            shareImage(imageUri);
        } catch (Throwable t) {
            SLog.e(TAG, "[storagePermissionGranted] failed: %s", t);
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.impossible_share_image), Toast.LENGTH_LONG).show();
        }
    }
}
