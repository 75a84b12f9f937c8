/*
 * Message row for a channel post with an image, title, body and channel name, which switches
 * between the message body and a default body. Child views are found when inflation finishes, so
 * setters called earlier would hit null fields. Text goes in as spannable so its spans can be
 * changed after setting.
 */
package com.app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.app.R;

/**
 * Custom views for channel post.
 */
public class ChannelPostMessageView extends MessageView
{
    private ObservingImageView image;
    private TextView title;
    private TextView body;
    private TextView channelName;

    public ChannelPostMessageView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() 
    {
        super.onFinishInflate();
        image = (ObservingImageView)findViewById(R.id.channel_post_image);
        title = (TextView)findViewById(R.id.channel_post_title);
        body = (TextView)findViewById(R.id.channel_post_body);
        channelName = (TextView)findViewById(R.id.channel_post_channel_name);
    }

    /**
     * Callers load the image through the returned view; this class does not set it.
     */
    public ObservingImageView getChannelPostImage()
    {
        return image;
    }

    public void setChannelPostTitleText(final String text)
    {
        // SPANNABLE lets getText() on the title be cast to Spannable for later styling.
        title.setText(text, TextView.BufferType.SPANNABLE);
    }

    public void setChannelPostTitleVisibility(final int visibility)
    {
        title.setVisibility(visibility);
    }

    public void setChannelPostText(final String text)
    {
        body.setText(text, TextView.BufferType.SPANNABLE); 
    }
    
    public void setChannelNameText(final String text)
    {
        channelName.setText(text, TextView.BufferType.SPANNABLE); 
    }
    
    @Override
    public void setBodyText(final String text)
    {
        // Setting body text always switches back from the default body, undoing
        // showDefaultMessageBody.
        findViewById(R.id.message_body).setVisibility(View.VISIBLE);
        findViewById(R.id.default_message_body).setVisibility(View.GONE);
        super.setBodyText(text);
    }
    
    public final void showDefaultMessageBody()
    {
        // Views are looked up on each call rather than cached.
        findViewById(R.id.message_body).setVisibility(View.GONE);
        findViewById(R.id.default_message_body).setVisibility(View.VISIBLE);
    }

    public void setChannelVerified(boolean isVerified)
    {
        if (isVerified)
        {
            Drawable d = getContext().getResources().getDrawable(R.drawable.ic_official);
            int size = getContext().getResources().getDimensionPixelSize(R.dimen.post_item_title_text_height);
            // setCompoundDrawables draws nothing unless bounds are set. The width is the title
            // text height, and the height is that size times the intrinsic height over the
            // intrinsic width. Size 36 with a 48x48 icon gives 36x36.
            d.setBounds(0, 0, size, (int)((float)size / d.getIntrinsicWidth() * d.getIntrinsicHeight()));
            // The icon goes in the right-hand slot, after the channel name.
            channelName.setCompoundDrawables(null, null, d, null);
        }
        else
        {
            // Removes an icon set by an earlier call with true.
            channelName.setCompoundDrawables(null, null, null, null);
        }
    }
}
