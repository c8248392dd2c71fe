/*
 * Shows an error message as a single expandable card in a GridViewPager. onCreate sets the page
 * margins and the adapter, then reads the message from the EXTRA_MSG intent extra into text.
 * onNewIntent replaces text and notifies the adapter so the card is rebuilt. The adapter reads
 * text each time it builds the card and falls back to the generic command-failure string when text
 * is null; this lets a subclass assign text in its own onCreate.
 */
package ru.gardavex.wear;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.support.wearable.view.CardFragment;
import android.support.wearable.view.FragmentGridPagerAdapter;
import android.support.wearable.view.GridViewPager;
import android.view.View;
import android.view.WindowInsets;

import ru.gardavex.R;

public class ErrorActivity extends SessionActivity {

    public static final String EXTRA_MSG = "extra_msg";

    /**
     * Protected so that subclasses can supply their own message; null selects the fallback string.
     */
    protected String text;
    private CardPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);

        final Resources res = getResources();
        final GridViewPager pager = (GridViewPager) findViewById(R.id.pager);
        // Margins depend on screen shape, which is known only once insets arrive; the pager's own
        // onApplyWindowInsets is still called because setting a listener replaces that default
        // handling.
        pager.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                final boolean round = insets.isRound();
                final int rowMargin = res.getDimensionPixelOffset(R.dimen.page_row_margin);
                final int colMargin = res.getDimensionPixelOffset(round ?
                        R.dimen.page_column_margin_round : R.dimen.page_column_margin);
                pager.setPageMargins(rowMargin, colMargin);
                pager.onApplyWindowInsets(insets);
                return insets;
            }
        });

        pagerAdapter = new CardPagerAdapter(getFragmentManager());
        pager.setAdapter(pagerAdapter);

        // Cleared before the intent is read, so a missing extra or missing intent leaves null and
        // the card uses the fallback.
        text = null;

        Intent intent = getIntent();
        if (intent != null) {
            text = intent.getStringExtra(EXTRA_MSG);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only a non-null intent replaces the message and rebuilds the card; otherwise the current
        // card stays.
        if (intent != null) {
            text = intent.getStringExtra(EXTRA_MSG);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    private class CardPagerAdapter extends FragmentGridPagerAdapter {

        private Handler handler = new Handler();
        /**
         * A cache of one entry: create returns a solid ColorDrawable at once and posts a task that
         * stores another of the same colour and asks the pager to redraw that row's background.
         */
        private LruCache<Integer, Drawable> rowBackgrounds = new LruCache<Integer, Drawable>(1) {
            @Override
            protected Drawable create(final Integer row) {
                // Do asynchronous background loading.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        rowBackgrounds.put(row, new ColorDrawable(0xFFFF0000));
                        notifyRowBackgroundChanged(row);
                    }
                });

                return new ColorDrawable(0xFFFF0000);
            }
        };

        public CardPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getFragment(int row, int column) {
            // Builds the card from the error title, the current message or the fallback, and the
            // error icon; it reads text now, so a rebuilt card shows the latest message.
            ErrorCardFragment cardFragment = ErrorCardFragment.create(getString(R.string.error), text != null ? text : getString(R.string.cmd_failure),
                    R.drawable.ic_error_red_24dp);
            cardFragment.setExpansionEnabled(true);
            cardFragment.setExpansionDirection(CardFragment.EXPAND_DOWN);
            return cardFragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // The card is rebuilt on notify so that it reads the current text.
            return POSITION_NONE;
        }

        @Override
        public Drawable getBackgroundForRow(int row) {
            return rowBackgrounds.get(row);
        }

        /**
         * One row with one column, so the pager holds just this card.
         */
        @Override
        public int getRowCount() {
            return 1;
        }

        @Override
        public int getColumnCount(int rowNum) {
            return 1;
        }
    }

}
