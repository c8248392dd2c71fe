/*
 * Shows a card with a saving sum and a penalty sum, both drawn at random in onCreate and printed
 * in rubles in onViewCreated, so onCreate must run before the view is built. The first time the
 * fragment is selected, it waits for the window's next pre-draw pass and then animates the two
 * circles and their guide lines from zero size up to scale factors that compare the two sums.
 * getSavingRadius and getPenaltyRadius compute those factors from the shared finance object each
 * time they are called. The views fetched in onViewCreated must exist before onSelected fires its
 * animation.
 */
package ru.gardavex.main.control.scoring;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Random;

import ru.gardavex.R;
import ru.gardavex.app.LifecycleActivity;
import ru.gardavex.main.Selectable;
import ru.gardavex.util.ThemeUtil;

public class ScoringFinanceFragment extends Fragment implements Selectable {

    public static final String TAG = "ScoringFinanceFragment";

    private View saving;
    private View penalty;
    private View savingHLine;
    private View savingVLine;
    private View penaltyHLine;
    private boolean isSelected;
    private TextView penaltySum;
    private TextView savingSum;
    /**
     * Holds the two sums; it is created in onCreate and read by onViewCreated and by both radius
     * getters.
     */
    private ScoringFinance finance;
    /**
     * Both radius fields are only a cache: each getter recomputes and overwrites its field on
     * every call.
     */
    private float savingRadius;
    private float penaltyRadius;

    private static final long CIRCLE_ANIMATION_DURATION = 400;
    /**
     * The smaller circle never drops below 0.3 of full size; scaleDelta (0.7) is the span between
     * the smallest and largest scale.
     */
    private static final float minScale = 0.3f;
    private static final float maxScale = 1.0f;
    private static final float scaleDelta = maxScale - minScale;

    public ScoringFinanceFragment() {
        // Required empty public constructor
    }

    public static ScoringFinanceFragment newInstance() {
        // The arguments bundle is empty; nothing is read back from it.
        ScoringFinanceFragment fragment = new ScoringFinanceFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each sum is drawn from 0 to 99 999, so every new fragment instance shows new numbers.
        Random random = new Random();
        finance = new ScoringFinance();
        finance.setSavingSum(random.nextInt(100_000));
        finance.setPenaltySum(random.nextInt(100_000));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.scoring_saving_page, container, false);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        saving = view.findViewById(R.id.saving_view);
        penalty = view.findViewById(R.id.penalty_view);

        savingHLine = view.findViewById(R.id.saving_horizontal_line_view);
        savingVLine = view.findViewById(R.id.saving_vertical_line_view);
        penaltyHLine = view.findViewById(R.id.penalty_horizontal_line_view);

        final CardView cardView = (CardView) view.findViewById(R.id.card_view_saving);
        cardView.setCardBackgroundColor(ThemeUtil.getColor(getActivity(), R.attr.cardColor));

        savingSum = (TextView) view.findViewById(R.id.saving_sum);
        penaltySum = (TextView) view.findViewById(R.id.penalty_sum);

        // Shows the number, a space and the ruble string, e.g. 12345 followed by the currency
        // label.
        savingSum.setText(finance.getSavingSum() + " " + this.getResources().getString(R.string.ruble));
        penaltySum.setText(finance.getPenaltySum() + " " + this.getResources().getString(R.string.ruble));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Returns null when the fragment is detached or its host is not a LifecycleActivity, so
     * callers must check the result.
     */
    public LifecycleActivity getLifecycleActivity() {
        final FragmentActivity parentActivity = getActivity();
        return (parentActivity instanceof LifecycleActivity)
                ? (LifecycleActivity) parentActivity
                : null;
    }

    /**
     * Each view is reset to scale 0 and grows to its target over 400 ms. The two animate() calls
     * on one view return the same ViewPropertyAnimator, so X and Y scale together. Each guide line
     * uses the same factor as its circle, so it grows with that circle.
     */
    private void startCircleAnimation() {
        if (Build.VERSION.SDK_INT > 11) {
            saving.setScaleX(0.0f);
            saving.animate()
                    .scaleX(getSavingRadius())
                    .setDuration(CIRCLE_ANIMATION_DURATION);

            saving.setScaleY(0.0f);
            saving.animate()
                    .scaleY(getSavingRadius())
                    .setDuration(CIRCLE_ANIMATION_DURATION);

            penalty.setScaleX(0.0f);
            penalty.animate()
                    .scaleX(getPenaltyRadius())
                    .setDuration(CIRCLE_ANIMATION_DURATION);

            penalty.setScaleY(0.0f);
            penalty.animate()
                    .scaleY(getPenaltyRadius())
                    .setDuration(CIRCLE_ANIMATION_DURATION);

            savingHLine.setScaleX(0.0f);
            savingHLine.animate()
                    .scaleX(getSavingRadius())
                    .setDuration(CIRCLE_ANIMATION_DURATION);

            savingHLine.setScaleY(0.0f);
            savingHLine.animate()
                    .scaleY(getSavingRadius())
                    .setDuration(CIRCLE_ANIMATION_DURATION);

            savingVLine.setScaleX(0.0f);
            savingVLine.animate()
                    .scaleX(getSavingRadius())
                    .setDuration(CIRCLE_ANIMATION_DURATION);

            savingVLine.setScaleY(0.0f);
            savingVLine.animate()
                    .scaleY(getSavingRadius())
                    .setDuration(CIRCLE_ANIMATION_DURATION);

            penaltyHLine.setScaleX(0.0f);
            penaltyHLine.animate()
                    .scaleX(getPenaltyRadius())
                    .setDuration(CIRCLE_ANIMATION_DURATION);

            penaltyHLine.setScaleY(0.0f);
            penaltyHLine.animate()
                    .scaleY(getPenaltyRadius())
                    .setDuration(CIRCLE_ANIMATION_DURATION);
        }
    }

    /**
     * The larger sum always gets full scale 1.0. A zero saving that is not larger gets the minimum
     * 0.3; for example, when both sums are 0 the first test fails and the second yields 0.3.
     * Otherwise the saving/penalty ratio is mapped into the 0.3–1.0 range.
     */
    public float getSavingRadius() {

        if (finance.getSavingSum() > finance.getPenaltySum()) {
            savingRadius = maxScale;
        } else if (finance.getSavingSum() == 0) {
            savingRadius = minScale;
        } else {

            // A ratio of 0 maps to 0.3 and a ratio of 1 maps to 1.0. Equal non-zero sums reach
            // this branch and give 1.0, the same as the penalty circle.
            savingRadius = finance.getSavingSum() / finance.getPenaltySum();
            savingRadius = savingRadius * scaleDelta + minScale;
        }

        return savingRadius;
    }

    /**
     * A value set here is replaced the next time getSavingRadius runs.
     */
    public void setSavingRadius(float savingRadius) {
        this.savingRadius = savingRadius;
    }

    /**
     * Mirrors getSavingRadius with the roles swapped: full scale when penalty is larger, 0.3 when
     * penalty is 0, else the penalty/saving ratio mapped into 0.3–1.0.
     */
    public float getPenaltyRadius() {

        if (finance.getSavingSum() < finance.getPenaltySum()) {
            penaltyRadius = maxScale;
        } else if (finance.getPenaltySum() == 0) {
            penaltyRadius = minScale;
        } else {
            penaltyRadius = finance.getPenaltySum() / finance.getSavingSum();
            penaltyRadius = penaltyRadius * scaleDelta + minScale;
        }
        return penaltyRadius;
    }

    public void setPenaltyRadius(float penaltyRadius) {
        this.penaltyRadius = penaltyRadius;
    }

    @Override
    public void onSelected() {

        // isSelected makes the animation run only on the first selection; later selections do
        // nothing.
        if (!isSelected) {
            getActivity().getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // The listener removes itself first, so it fires on one frame only.
                            // Returning false cancels drawing of that frame, so the views are not
                            // painted at full size before the animation resets them to scale 0.
                            getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
                            if (Build.VERSION.SDK_INT > 11) {
                                startCircleAnimation();
                            }
                            return false;
                        }
                    });
            isSelected = true;
        }
    }
}
