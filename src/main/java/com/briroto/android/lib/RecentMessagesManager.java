package com.briroto.android.lib;

import com.briroto.android.api.GBriroto;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.GContextHolder;
import com.briroto.android.hal.GVector;
import com.briroto.android.hal.Helpers;

/**
 *
 * GMessagesManager implementation to persist recent messages.
 *
 */
class RecentMessagesManager implements GMessagesManager
{
    public RecentMessagesManager() {}

    @Override
    public void load(GContextHolder contextHolder, String invitesLoadPrefix)
    {
        _contextHolder      = contextHolder;
        _storageId          = invitesLoadPrefix;
        // Every other method relies on the storage opened here, so load must come first.
        _storage.open(_contextHolder, _storageId, null, Helpers.staticString("messages_v2"));
    }

    @Override
    public void start(GBriroto briroto)
    {
    }

    @Override
    public void stop()
    {
        _storage.stop();
    }

    @Override
    public GArray<String> getMessages()
    {
        if (null == _messages) {
            loadMessages();
        }
        // This is the internal vector itself, not a copy, so changes to it by the caller reach the
        // list that save() writes.
        return _messages;
    }

    @Override
    public void addMessage(String message)
    {
        // Verify we got passed a valid message
        if (!Helpers.isEmpty(message)) {
            // If we have not previously loaded the messages, do so now.
            if (null == _messages) {
                loadMessages();
            }
            // Check if we have an existing instance of the message. If so
            // just "touch" it to move it to front otherwise add it to the
            // front and save the updated message array.
            if (!moveToFront(message)) {
                // moveToFront saves on its own, so an explicit save is needed only when a new
                // message is inserted.
                _messages.insertElementAt(message, 0);
                save();
            }
        }
    }

    @Override
    public boolean hasMessage(String message)
    {
        // Verify we got passed a valid message
        if (!Helpers.isEmpty(message)) {
            // If we have not previously loaded the messages, do so now.
            if (null == _messages) {
                loadMessages();
            }
            // An empty message returns false without loading from storage.
            int size = _messages.length();
            for (int i = 0; i < size; ++i) {
                if (_messages.elementAt(i).equals(message)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void removeMessage(int position)
    {
        // If we have not previously loaded the recent messages, do so now.
        if (null == _messages) {
            loadMessages();
        }
        // Remove the message at the given position
        if (position < _messages.length()) {
            // Positions at or beyond the current length are ignored and nothing is saved.
            _messages.removeElementAt(position);
            save();
        }
    }

    /**
     * Expects _messages to be loaded already; unlike the other public methods, this one does not
     * load it. Returns true for any match, even when the message is already first.
     */
    public boolean moveToFront(String message)
    {
        // Find the message and if it's not already at the top, move it to front
        int size = _messages.length();
        for (int i = 0; i < size; ++i) {
            String current = _messages.elementAt(i);
            if (current.equals(message)) {
                // A message already at the front needs no reorder and no save.
                if (0 != i) {
                    _messages.removeElementAt(i);
                    _messages.insertElementAt(current, 0);
                    save();
                }
                return true;
            }
        }
        return false;
    }

    private void loadMessages()
    {
        // When storage holds nothing, the list stays empty but non-null, so later calls do not
        // reload.
        _messages = new GVector<String>();
        GPrimitive contents = _storage.load();
        if (null != contents) {
            // Clear out the existing messages
            _messages.removeAllElements();
            // Load the messages
            GPrimitive messages = contents.get(Helpers.staticString("msgs"));
            if (null != messages) {
                int size = messages.size();
                for (int i = 0; i < size; ++i) {
                    _messages.addElement(messages.getString(i));
                }
            }
        }
    }

    @Override
    public void save()
    {
        // Create new contents
        GPrimitive contents = new Primitive(2);

        // Add the messages themselves
        int size = _messages.length();

        // Only store the first 128 messages in permenant storage
        if (size > 128) {
            // The in-memory list can grow past 128, but only the first 128 are written. For
            // example, with 130 entries the last two are gone after the next load.
            size = 128;
        }

        GPrimitive messages = new Primitive(1);
        for (int i = 0; i < size; ++i) {
            messages.put(_messages.elementAt(i));
        }
        contents.put(Helpers.staticString("msgs"), messages);

        // Save the new contents to permenant storage
        _storage.save(contents);
    }

    private GContextHolder _contextHolder;
    private String _storageId;
    private CacheIndexFiles _storage = new CacheIndexFiles();
    private GVector<String> _messages;
}
