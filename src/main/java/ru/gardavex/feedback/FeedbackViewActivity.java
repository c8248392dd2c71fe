/*
 * Shows one support ticket's message thread and lets the user reply or browse its attachments. The
 * ticket key comes from the launching intent. updateContent asks the presenter to load it on each
 * resume, on refresh and after a successful reply, and the presenter answers through showTicket,
 * showProgress and hideProgress. showTicket stores the ticket, refills the adapter, collects
 * attachment URLs and rebuilds the menu so that the attachments item reflects the loaded files.
 * RESULT_OK goes back to the caller when a reply was sent or when the ticket's update time differs
 * from the saved one.
 */
package ru.gardavex.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Date;

import ru.gardavex.R;
import ru.gardavex.app.SLActivity;
import ru.gardavex.sdk.feedback.domain.model.Ticket;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Просмотр содержания обращения.
 */
public class FeedbackViewActivity extends SLActivity<FeedbackView, FeedbackPresenter> implements FeedbackView
{
	private final static String TAG = FeedbackViewActivity.class.getSimpleName();

	/**
	 * Request code that onActivityResult uses to recognise a return from FeedbackReplyActivity.
	 */
	public final static int NEW_REPLY = 1002;

	private static final int FOOTER_HEIGHT_DP = 100;

	private View progressView;
	private ListView listView;
	private FeedbackViewAdapter adapter;

	/**
	 * Set once in onCreate from the intent extras and stays null if there are none. It is passed
	 * to the presenter on every load.
	 */
	private volatile String issueKey;

	/**
	 * Rebuilt on every showTicket and null until the first ticket arrives. The attachments menu
	 * item stays hidden until then.
	 */
	private ArrayList<String> urls;

	private volatile Ticket issue;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_view);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setLogo(R.drawable.ic_launcher_white);
		setTitle(getFeedbackSummary());

		progressView = findViewById(android.R.id.progress);

		listView = (ListView) findViewById(android.R.id.list);
		adapter = new FeedbackViewAdapter();
		listView.setAdapter(adapter);
		//добавляет место для кнопки ответа на обращение
		int footerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, FOOTER_HEIGHT_DP, getResources().getDisplayMetrics());
		// The 100 dp height is converted by display density, e.g. 200 px at density 2.0. Adding
		// the blank footer as non-selectable stops taps on it from doing anything.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, footerHeight);
		View footerView = new View(this);
		footerView.setLayoutParams(layoutParams);
		listView.addFooterView(footerView, null, false);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			// getFeedbackKey later reads this same extra again when opening the reply screen.
			issueKey = bundle.getString(Jira.Issue.KEY);
		}
		//кнопка ответа на обращение
		ImageButton floatingReplyBtn = (ImageButton) findViewById(R.id.floating_action_create);
		floatingReplyBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent intent = new Intent(FeedbackViewActivity.this, FeedbackReplyActivity.class);
				intent.putExtra(Jira.Issue.KEY, getFeedbackKey());
				startActivityForResult(intent, NEW_REPLY);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK from the reply screen reloads the ticket and passes RESULT_OK up to this
		// activity's caller. Any other result leaves everything as it is.
		switch (requestCode)
		{
			case NEW_REPLY:
				switch (resultCode)
				{
					case RESULT_OK:
						updateContent();
						setResult(RESULT_OK);
						break;
				}
				break;
		}
	}

	@Override
	public FeedbackPresenter createPresenter()
	{
		return new FeedbackPresenter(AndroidSchedulers.mainThread());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_feedback_view, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// The item starts hidden and is shown only when the last loaded ticket has at least one
		// file. showTicket calls supportInvalidateOptionsMenu so this check runs again.
		MenuItem imageAttach = menu.findItem(R.id.action_show_attachments);
		imageAttach.setVisible(false);

		if (issue != null && issue.getFiles() != null && issue.getFiles().size() > 0)
		{
			imageAttach.setVisible(true);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case android.R.id.home:
				onBackPressed();
				return true;
			case R.id.action_reply:
				Intent replyIntent = new Intent(this, FeedbackReplyActivity.class);
				replyIntent.putExtra(Jira.Issue.KEY, getFeedbackKey());
				startActivityForResult(replyIntent, NEW_REPLY);
				return true;
			case R.id.action_refresh:
				updateContent();
				return true;
			case R.id.action_show_attachments:
				Intent attachmentsIntent = new Intent(this, FeedbackAttachActivity.class);
				// urls belongs to the most recently shown ticket, one entry per file in the same
				// order.
				attachmentsIntent.putExtra(FeedbackAttachActivity.EXTRA_URLS, urls);
				startActivity(attachmentsIntent);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The activity reloads on every return to the foreground. onActivityResult runs before
		// onResume, so after a successful reply both of them call load.
		updateContent();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The progress indicator is hidden on pause so it is not left visible when the screen
		// comes back.
		hideProgress();
	}

	private void updateContent()
	{
		getPresenter().load(issueKey);
	}

	@Override
	public void showTicket(Ticket ticket)
	{
		issue = ticket;
		processIssue(issue);
		// Scrolls to the last message. The check skips empty lists, where the index would be -1.
		if (adapter.getCount() > 0)
		{
			listView.setSelection(adapter.getCount() - 1);
		}
		// Each URL is the file's content value. A ticket with no file list gives an empty list,
		// not null.
		urls = new ArrayList<String>();
		if (issue != null && issue.getFiles() != null)
		{
			for (int i = 0; i < issue.getFiles().size(); i++)
			{
				String url = issue.getFiles().get(i).getContent();
				urls.add(url);
			}
		}
		supportInvalidateOptionsMenu();
	}

	@Override
	public void showProgress()
	{
		progressView.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideProgress()
	{
		progressView.setVisibility(View.GONE);
	}

	/**
	* Обрабатывает полученное обращение из Jira.
	*
	 * @param issue
	 *            обращение
	 */
	private void processIssue(Ticket issue)
	{
		// A null ticket leaves the list, the saved date and the result untouched.
		if (issue != null)
		{
			//проверяет время последнего обновления обращения
			Date previousUpdateDate = FeedbackUtil.getFeedbackDate(getApplicationContext(), issue.getKey());
			// сохранет дату последней модификации обращения
			FeedbackUtil.saveFeedbackDate(getApplicationContext(), issue.getKey(), issue.getUpdated());

			// The previous date is read before the new one is saved. Example: on first view the
			// saved date is null and the ticket has one, so they differ and RESULT_OK is set; a
			// later load with the same date sets nothing.
			if (issue.getUpdated() != null && !issue.getUpdated().equals(previousUpdateDate))
			{
				setResult(RESULT_OK);
			}

			//проверка на наличие коментов
			if(issue.getMessages() != null)
			{
				// The rows are replaced only when the ticket has a message list. A null list keeps
				// the previously shown messages.
				adapter.clear();
				adapter.addItems(issue.getMessages());
				adapter.notifyDataSetChanged();
			}
		}
	}

	private String getFeedbackKey()
	{
		Bundle arguments = getIntent().getExtras();
		// Returns null when the intent has no extras.
		return (arguments != null) ? arguments.getString(Jira.Issue.KEY) : null;
	}

	private String getFeedbackSummary()
	{
		Bundle arguments = getIntent().getExtras();
		return (arguments != null) ? arguments.getString(Jira.Issue.SUMMARY) : null;
	}
}
