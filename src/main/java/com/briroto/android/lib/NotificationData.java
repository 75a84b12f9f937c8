package com.briroto.android.lib;

import com.briroto.android.hal.Helpers;

/**
 *
 * This class implements {@link GNotification} interface providing getters for
 * notification title, body text and cancel text, as well as optional action
 * which is represented by an action text and action url.
 *
 */
class NotificationData implements GNotification
{
    /**
     * Default constructor
     */
    public NotificationData()
    {
    }

    /**
     * Constructor. Used internally.
     */
    public NotificationData(
        String title,
        String body,
        String cancelText,
        String actionText,
        String actionUrl)
    {
        // Any argument may be null. hasAction decides whether the action fields are usable.
        _title = title;
        _body = body;
        _cancelText = cancelText;
        _actionText = actionText;
        _actionUrl = actionUrl;
    }

    // Internal setters
    public void setTitle     (String val)     { _title = val; }
    /**
     * These setters let the default constructor's empty instance be filled in field by field.
     * Unset fields stay null.
     */
    public void setBody      (String val)     { _body = val; }
    public void setCancelText(String val)     { _cancelText = val; }
    public void setActionText(String val)     { _actionText = val; }
    public void setActionUrl (String val)     { _actionUrl = val; }

    // GNotification implementation
    @Override public String getTitle()                   { return _title; }
    @Override public String getBody()                    { return _body; }
    @Override public String getCancelText()              { return _cancelText; }
    /**
     * An action needs both a non-empty text and a non-empty URL. Either one missing means no
     * action.
     */
    @Override public boolean hasAction()                 { return !Helpers.isEmpty(_actionText) && (!Helpers.isEmpty(_actionUrl)); }
    @Override public String getActionText()              { return _actionText; }
    @Override public String getActionUrl()               { return _actionUrl; }

    private String _title;
    private String _body;
    private String _cancelText;
    private String _actionText;
    private String _actionUrl;
}
