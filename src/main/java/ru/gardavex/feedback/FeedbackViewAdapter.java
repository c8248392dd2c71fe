/*
 * Backs the ticket's message ListView with a plain list of Message objects that the activity
 * clears and refills. Each row shows an author label, the body text and the creation time. Rows
 * are inflated once and reused through a ViewHolder kept in the view's tag. A missing author, body
 * or date is shown as an empty string.
 */
package ru.gardavex.feedback;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import ru.gardavex.R;
import ru.gardavex.jira.JiraDateUtil;
import ru.gardavex.sdk.feedback.domain.model.Message;

/**
 * Адаптер для отображения диалога пользователь-тех поддержка.
 */
public class FeedbackViewAdapter extends BaseAdapter
{
	public static final String EMPTY = "";
	private List<Message> comments = new ArrayList<Message>();


	/**
	 * Patterns use the default locale and time zone. dd.MM.yyyy gives a two-digit day and month
	 * with a four-digit year, and HH:mm uses the 24-hour clock.
	 */
	private DateFormat dateTimeFormat = new SimpleDateFormat("HH:mm dd.MM.yyyy");
	private DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
	private DateFormat timeFormat = new SimpleDateFormat("HH:mm");

	/**
	 * @param item добавляет комментарий в список
	 */
	public void addItem(Message item)
	{
		comments.add(item);
	}

	/**
	 * Добавлет в адаптер коментарии\комменты и прочии...
	 * @param items Лист с коментами
	 */
	public void addItems(List<Message> items)
	{
		// Appends without clearing, so a caller replacing the thread must call clear first, as
		// processIssue does.
		comments.addAll(items);
	}

	/**
	 * Очистка списка от записей .
	 */
	public void clear()
	{
		comments.clear();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getCount()
	{
		return comments.size();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Message getItem(int position)
	{
		return comments.get(position);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getItemId(int position)
	{
		// The id is just the row position, so it does not follow a message across refills.
		return position;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup)
	{
		//  Если новая строка то инфлейтим вьюху.
		ViewHolder viewHolder;
		// A null convertView means the list has no recycled row to offer, so a new one is inflated
		// and its holder is stored in the tag.
		if (convertView == null)
		{
			viewHolder = new ViewHolder();

			convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.feedback_view_item, viewGroup, false);

			viewHolder.commentHeader = (TextView) convertView.findViewById(R.id.feedback_view_header);
			viewHolder.commentMessage = (TextView) convertView.findViewById(R.id.feedback_view_message);
			viewHolder.commentDateTime = (TextView) convertView.findViewById(R.id.feedback_view_date);
			convertView.setTag(viewHolder);
		}
		else
		{
			// получаем холдер
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// заносим данные
		Message item = getItem(position);

		viewHolder.commentHeader.setText(getAuthor(viewGroup.getResources(), item));
		viewHolder.commentMessage.setText(getCommentMessage(item));
		viewHolder.commentDateTime.setText(getFeedbackTimeOrDate(item));

		return convertView;
	}

	private String getAuthor(Resources resources, Message item)
	{
		String author = EMPTY;

		// A null author or a null author name gives an empty label. A name equal to Jira.USERNAME
		// gets the "me" string, and any other name gets the support string.
		if(item != null && item.getAuthor() != null)
		{
			if (item.getAuthor().getName() != null)
			{
				String username = item.getAuthor().getName();
				if (Jira.USERNAME.equals(username))
				{
					author = resources.getString(R.string.me);
				}
				else
				{
					author = resources.getString(R.string.support);
				}
			}
		}
		return author;
	}

	private String getFeedbackTimeOrDate(Message item)
	{
		// Messages created today show only the time and older ones only the date, with the day
		// test done by JiraDateUtil.isToday. A message with no creation date shows an empty
		// string.
		return (item.getCreated() != null) ? JiraDateUtil.isToday(item.getCreated()) ? timeFormat.format(item.getCreated()) : dateFormat.format(item.getCreated()) : EMPTY;
	}

	private String getFeedbackDateTime(Message item)
	{
		return (item.getCreated() != null) ? dateTimeFormat.format(item.getCreated()) : EMPTY;
	}

	private String getFeedbackDate(Message item)
	{
		return (item.getCreated() != null) ? dateFormat.format(item.getCreated()) : EMPTY;
	}

	private String getFeedbackTime(Message item)
	{
		return (item.getCreated() != null) ? timeFormat.format(item.getCreated()) : EMPTY;
	}


	private String getCommentMessage(Message comment)
	{
		return (comment != null && comment.getBody() != null) ? comment.getBody() : EMPTY;
	}

	/**
	 * Паттерн "Холдер" для новых строк
	 */
	private class ViewHolder
	{
		private TextView commentHeader;
		private TextView commentMessage;
		private TextView commentDateTime;
	}
}
