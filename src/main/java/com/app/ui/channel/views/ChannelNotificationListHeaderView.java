/*
 * A header row with a label on the left and a count on the right, inflated from a layout into this
 * LinearLayout; each setter changes its text only when it differs from what is shown.
 */
package com.app.ui.channel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;

public class ChannelNotificationListHeaderView extends LinearLayout
{
	private final TextView labelView, countView;

	public ChannelNotificationListHeaderView(Context context)
	{
		this(context, null);
	}

	public ChannelNotificationListHeaderView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public ChannelNotificationListHeaderView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		// With attachToRoot set to true, the inflated views become children of this view, so the
		// findViewById calls below can find the label and the count.
		LayoutInflater.from(context).inflate(R.layout.view_channel_notification_list_header, this, true);
		labelView = (TextView) findViewById(R.id.label);
		countView = (TextView) findViewById(R.id.count);
	}

	public void setLeftLabel(String text)
	{
		if (!labelView.getText().equals(text))
		{
			labelView.setText(text);
		}
	}

	public void setRightLabel(String text)
	{
		if (!countView.getText().equals(text))
		{
			countView.setText(text);
		}
	}
}
