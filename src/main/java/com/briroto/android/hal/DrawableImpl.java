/*
 * Keeps a BitmapDrawable in _image and an encoded copy in _buffer with _length. compress() fills
 * the buffer from the image using the scale box, format and quality set beforehand, so setScale
 * and setCompression must come first to take effect. decompress() and getImage() rebuild the image
 * from the buffer. Loading from a uri decodes twice: once for the bounds only, then with a
 * power-of-two sample size.
 */
package com.briroto.android.hal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.briroto.android.lib.GBrirotoPrivate;
import com.briroto.android.ui.GDrawableExt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Image held either as a decoded bitmap or as its encoded bytes (JPEG or PNG), converting
 * between the two on demand.
 */
public class DrawableImpl implements GDrawablePrivate, GDrawableExt
{
    public DrawableImpl(BitmapDrawable image)
    {
        _image = image;
    }

    /**
     * Loads a local image (file path, file: or content: uri), shrunk so neither side is much
     * larger than size; size 0 keeps it whole.
     */
    public DrawableImpl(String uri, int size)
    {
        _image = load(uri, size);
    }

    public BitmapDrawable getImage()
    {
        // Decodes on first use when only bytes are held. The buffer is kept, so both forms stay
        // available.
        if ((null == _image) && (null != _buffer))
        {
            decompress(false);
        }
        return _image;
    }

    public void setScale(boolean scale, int mode, int width, int height)
    {
        _scale = scale;
        _scaleMode = mode;
        _scaleWidth = width;
        _scaleHeight = height;
    }

    /**
     * format 0 is JPEG, anything else PNG.
     */
    public void setCompression(int format, int quality)
    {
        _format = format;
        _quality = quality;
    }

    public boolean compress()
    {
        if ((null == _image) || (null == _image.getBitmap()))
        {
            return false;
        }
        Bitmap bitmap = _image.getBitmap();
        // Scaling only shrinks. An image already inside the box, or a box with a zero side, is
        // encoded at its own size.
        if (_scale && (_scaleWidth > 0) && (_scaleHeight > 0)
                && ((bitmap.getWidth() > _scaleWidth) || (bitmap.getHeight() > _scaleHeight)))
        {
            // Fits the image inside the box, keeping its proportions.
            float ratio = Math.min((float)_scaleWidth / bitmap.getWidth(), (float)_scaleHeight / bitmap.getHeight());
            // For example, 1000x500 into a 400x400 box gives a ratio of 0.4 and 400x200; Math.max
            // keeps each side at least 1 pixel.
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                    Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.CompressFormat format = (0 == _format) ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        // Quality is 80 unless setCompression changed it; PNG, being lossless, ignores it.
        if (!bitmap.compress(format, _quality, out))
        {
            return false;
        }
        // _image is left in place, so after compress() the object holds both forms.
        _buffer = out.toByteArray();
        _length = _buffer.length;
        return true;
    }

    public boolean decompress(boolean dropBuffer)
    {
        if (null == _buffer)
        {
            // With no buffer there is nothing to decode, and success means an image is already
            // held.
            return null != _image;
        }
        // Decodes only the first _length bytes of the buffer.
        Bitmap bitmap = BitmapFactory.decodeByteArray(_buffer, 0, _length);
        if (null == bitmap)
        {
            return false;
        }
        _image = new BitmapDrawable(bitmap);
        if (dropBuffer)
        {
            clearBuffer();
        }
        return true;
    }

    public byte[] getBuffer()
    {
        return _buffer;
    }

    public int getLength()
    {
        return _length;
    }

    public void setBuffer(byte[] buffer, int length, boolean owned)
    {
        // owned means the caller hands over its array, otherwise length bytes are copied. A null
        // buffer clears it and sets the length to 0.
        if (owned || (null == buffer))
        {
            _buffer = buffer;
        }
        else
        {
            // The caller keeps its array, so hold a copy.
            _buffer = new byte[length];
            System.arraycopy(buffer, 0, _buffer, 0, length);
        }
        _length = (null == buffer) ? 0 : length;
    }

    public void clearBuffer()
    {
        _buffer = null;
        _length = 0;
    }

    private static BitmapDrawable load(String uri, int size)
    {
        if ((null == uri) || (0 == uri.length()))
        {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight, without allocating pixels.
        bounds.inJustDecodeBounds = true;
        decode(uri, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Sampling is skipped when size is 0 or the bounds could not be read, so the image decodes
        // at full size.
        if ((size > 0) && (bounds.outWidth > 0) && (bounds.outHeight > 0))
        {
            int sample = 1;
            // Doubles the sample while halving once more would still leave the longer side at
            // least size. For example, with 4000 and 500: 2000, 1000 and 500 pass, and 250 fails,
            // so the sample is 8 and the side decodes to about 500.
            while ((Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2)) >= size)
            {
                sample *= 2;
            }
            options.inSampleSize = sample;
        }
        Bitmap bitmap = decode(uri, options);
        return (null == bitmap) ? null : new BitmapDrawable(bitmap);
    }

    private static Bitmap decode(String uri, BitmapFactory.Options options)
    {
        // content: and android.resource: uris need a ContentResolver, whose context comes from the
        // platform in the service's static field. Without that platform the method returns null.
        if (uri.startsWith("content:") || uri.startsWith("android.resource:"))
        {
            // Content uris need a context; the running platform supplies it.
            if (!(BrirotoService._briroto instanceof GBrirotoPrivate))
            {
                return null;
            }
            Context context = ((GBrirotoPrivate)BrirotoService._briroto).getContextHolder().getContext();
            InputStream in = null;
            try
            {
                in = context.getContentResolver().openInputStream(Uri.parse(uri));
                // openInputStream may return null, and decodeStream returns null for data it
                // cannot decode.
                return (null == in) ? null : BitmapFactory.decodeStream(in, null, options);
            }
            catch (IOException e)
            {
                return null;
            }
            catch (SecurityException e)
            {
                return null;
            }
            finally
            {
                if (null != in)
                {
                    try
                    {
                        in.close();
                    }
                    catch (IOException e)
                    {
                    }
                }
            }
        }
        // A file: uri is reduced to its path, and any other string is used as a file path as it
        // is.
        String path = uri.startsWith("file:") ? Uri.parse(uri).getPath() : uri;
        return BitmapFactory.decodeFile(path, options);
    }

    private BitmapDrawable _image;
    private byte[] _buffer;
    private int _length;
    private boolean _scale;
    private int _scaleMode;
    private int _scaleWidth;
    private int _scaleHeight;
    private int _format;
    /**
     * Quality used by compress() until setCompression sets another.
     */
    private int _quality = 80;
}
