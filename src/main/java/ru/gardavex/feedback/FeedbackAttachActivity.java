/*
 * Shows feedback attachment images in a swipeable pager. The URL list comes in the launching
 * intent under EXTRA_URLS and is passed unchanged to FeedbackImagePagerAdapter. The home/up action
 * behaves like the back button.
 */
package ru.gardavex.feedback;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.MenuItem;

import java.util.ArrayList;

import ru.gardavex.R;
import ru.gardavex.app.SLActivity;

public class FeedbackAttachActivity extends SLActivity
{
	public final static String EXTRA_URLS = "ru.gardavex.feedback.extra.URLS";

	private ArrayList<String> urls;

	private ViewPager mPager;


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_attach_activity);

		// getStringArrayListExtra returns null when the extra is absent, and that null reaches the
		// pager adapter as is.
		urls = getIntent().getStringArrayListExtra(EXTRA_URLS);

		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(new FeedbackImagePagerAdapter(getSupportFragmentManager(), urls));

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case android.R.id.home:
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
