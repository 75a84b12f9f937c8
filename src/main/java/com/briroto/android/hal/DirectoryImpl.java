/*
 * Reads, writes, lists and deletes files by name inside one java.io.File folder. I/O failures are
 * turned into null or false rather than thrown.
 */
package com.briroto.android.hal;

import com.briroto.android.core.GArray;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A folder under the app's private files.
 */
class DirectoryImpl implements GDirectory
{
    public DirectoryImpl(File dir)
    {
        _dir = dir;
    }

    public GArray<String> getContents()
    {
        GVector<String> names = new GVector<String>();
        // File.list returns null when the folder is missing or cannot be read, which yields an
        // empty list.
        String[] list = _dir.list();
        if (null != list)
        {
            for (String name : list)
            {
                names.addElement(name);
            }
        }
        return names;
    }

    public byte[] readBinary(String name)
    {
        File file = new File(_dir, name);
        if (!file.isFile())
        {
            return null;
        }
        FileInputStream in = null;
        try
        {
            in = new FileInputStream(file);
            // The buffer is sized from the file's length when it is opened. A stream that ends
            // before the buffer fills returns null rather than a short array.
            byte[] data = new byte[(int)file.length()];
            int read = 0;
            // read may return fewer bytes than asked for, so the loop continues until the buffer
            // is full.
            while (read < data.length)
            {
                int count = in.read(data, read, data.length - read);
                if (count < 0)
                {
                    return null;
                }
                read += count;
            }
            return data;
        }
        catch (IOException e)
        {
            return null;
        }
        finally
        {
            close(in);
        }
    }

    public boolean writeBinary(String name, byte[] data, int length)
    {
        FileOutputStream out = null;
        try
        {
            // FileOutputStream replaces an existing file's contents, and only the first length
            // bytes of data are written.
            out = new FileOutputStream(new File(_dir, name));
            out.write(data, 0, length);
            return true;
        }
        catch (IOException e)
        {
            return false;
        }
        finally
        {
            close(out);
        }
    }

    public boolean deleteFile(String name)
    {
        return new File(_dir, name).delete();
    }

    /**
     * Errors on close are ignored, so they cannot replace the result the caller already chose.
     */
    private static void close(java.io.Closeable stream)
    {
        if (null != stream)
        {
            try
            {
                stream.close();
            }
            catch (IOException e)
            {
            }
        }
    }

    private final File _dir;
}
