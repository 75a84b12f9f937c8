package com.briroto.android.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.briroto.android.api.GImage;

/**
 * Shows a library image (an avatar): the default picture until the image has loaded, then the
 * image itself.
 */
public class GLYAvatarView extends ImageView
{
    public GLYAvatarView(Context context)
    {
        super(context);
    }

    public GLYAvatarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public GLYAvatarView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * The picture shown while there is no loaded image.
     */
    public void setDefault(BitmapDrawable drawable)
    {
        _default = drawable;
        if (null == _image)
        {
            setImageDrawable(drawable);
        }
    }

    public void setRawImage(BitmapDrawable drawable)
    {
        setImageDrawable(drawable);
    }

    /**
     * Shows the image once it has loaded; null detaches the current one.
     */
    public void attachImage(GImage image)
    {
        if (null != _image)
        {
            _image.removeListener(_listener);
        }
        _image = image;
        setImageDrawable(_default);
        if (null == image)
        {
            return;
        }
        if (!showLoaded())
        {
            image.addListener(_listener);
            image.load();
        }
    }

    /**
     * Shows the attached image if it has loaded; returns whether it had.
     */
    boolean showLoaded()
    {
        if ((null == _image) || (2 != _image.getState()) || !(_image.getDrawable() instanceof GDrawableExt))
        {
            return false;
        }
        BitmapDrawable drawable = ((GDrawableExt)_image.getDrawable()).getImage();
        setImageDrawable((null != drawable) ? drawable : _default);
        _image.removeListener(_listener);
        return true;
    }

    private final AvatarViewListener _listener = new AvatarViewListener(this);
    private BitmapDrawable _default;
    private GImage _image;
}
