/*
 * Help screen that shows three sample progress bars, each with its own drawable for good, normal
 * and bad scores, at fixed progress values. The toolbar's home button behaves like the back
 * button.
 */
package ru.gardavex.main.control.scoring;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ProgressBar;

import ru.gardavex.R;
import ru.gardavex.app.SLActivity;

public class ScoringHelpInfoActivity extends SLActivity {

    private ProgressBar helpInfoGoodProgressBar;
    private ProgressBar helpInfoNormalProgressBar;
    private ProgressBar helpInfoBadProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scoring_help_info);

        helpInfoGoodProgressBar = (ProgressBar) findViewById(R.id.help_info_good_prb);
        helpInfoGoodProgressBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.scoring_excellent_progress_bar));
        // The three progress values (87, 60, 45) are fixed examples, not read from any data.
        helpInfoGoodProgressBar.setProgress(87);

        helpInfoNormalProgressBar = (ProgressBar) findViewById(R.id.help_info_normal_prb);
        helpInfoNormalProgressBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.scoring_normal_progress_bar));
        helpInfoNormalProgressBar.setProgress(60);

        helpInfoBadProgressBar = (ProgressBar) findViewById(R.id.help_info_bad_prb);
        helpInfoBadProgressBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.scoring_bad_progress_bar));
        helpInfoBadProgressBar.setProgress(45);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The home/up arrow is routed to onBackPressed, so it closes the screen the same way
            // as the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
