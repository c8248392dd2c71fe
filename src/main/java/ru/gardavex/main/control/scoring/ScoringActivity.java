/*
 * Shows a swipeable pager of scoring fragments with a circle indicator, a loading overlay and a
 * "not enough data" message. When a page is selected, it looks up that page's fragment by the tag
 * format that FragmentPagerAdapter assigns and calls onSelected if the fragment is Selectable and
 * resumed. As a LoadingBar it shows the overlay immediately and hides it with a fade, and as a
 * ScoringQualityFragment.Listener it toggles the empty-data text.
 */
package ru.gardavex.main.control.scoring;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

import ru.gardavex.R;
import ru.gardavex.app.SLActivity;
import ru.gardavex.main.Selectable;
import ru.gardavex.ui.SLViewPager;
import ru.gardavex.util.ThemeUtil;

public class ScoringActivity extends SLActivity implements LoadingBar, ScoringQualityFragment.Listener {
    public static final String TAG = "ScoringActivity";

    private ScoringPagerAdapter pagerAdapter;
    private SLViewPager viewPager;
    private View progressView;

    private Animation hideAnimation;
    private boolean loadingShown;

    private TextView emptySpeedRiskView;

    public static void start(Context context) {
        Intent intent = new Intent(context, ScoringActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window background comes from the theme's scoringCardBackground attribute.
        getWindow().setBackgroundDrawableResource(ThemeUtil.getResId(this, R.attr.scoringCardBackground));
        setContentView(R.layout.activity_scoring);
        this.emptySpeedRiskView = (TextView) findViewById(R.id.scoring_not_enough_data);
        pagerAdapter = new ScoringPagerAdapter(getSupportFragmentManager());
        viewPager = (SLViewPager) findViewById(R.id.scoring_action_pager);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 1 keeps the pages next to the current one created and alive.
        viewPager.setOffscreenPageLimit(1);
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.scoring_action_circle);
        indicator.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The tag is built as "android:switcher:" + pager id + ":" + position, the format
                // that FragmentPagerAdapter gives its fragments, so a fragment added under any
                // other tag is not found.
                final String tag = "android:switcher:" + viewPager.getId() + ":" + position;
                Fragment selectedFragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (selectedFragment instanceof Selectable) {
                    // A fragment selected before it resumes gets no onSelected call from here.
                    if (selectedFragment.isResumed()) {
                        ((Selectable)selectedFragment).onSelected();
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        viewPager.setCurrentItem(0);

        // The loading overlay uses the platform ids progress and secondaryProgress found in this
        // layout.
        progressView = findViewById(android.R.id.progress);
        TextView secondaryLoadingText = (TextView) findViewById(android.R.id.secondaryProgress);
        secondaryLoadingText.setText(R.string.data_loading);

        hideAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // If showLoading ran during the fade, loadingShown is true again and the overlay
                // stays visible.
                if (!loadingShown) {
                    progressView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void showLoading() {
        // The flag is set before clearing, so if the fade's end callback still fires it leaves the
        // overlay shown.
        loadingShown = true;
        progressView.clearAnimation();
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingShown = false;
        // The overlay stays visible while fading and is set to GONE only when the animation ends.
        progressView.startAnimation(hideAnimation);
    }

    @Override
    public void onEmptyDrivingReceived() {
        emptySpeedRiskView.setVisibility(View.VISIBLE);
    }

    @Override
    public void disableEmptyDrivingReceived() {
        emptySpeedRiskView.setVisibility(View.GONE);
    }
}
