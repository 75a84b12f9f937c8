/*
 * Wraps a GTimerView in a retained dialog fragment that lets the user pick a duration or an expiry
 * time. It shows the chosen expiry as text and reports either confirmation or cancellation.
 * Settings made before the view exists are kept in fields and applied to the timer in
 * onCreateView, so callers can configure the fragment before showing it. Timer callbacks are
 * forwarded to the caller's listeners, and the confirm button copies the timer's values into
 * _duration and _expireTime. onDestroy reports cancellation unless _confirmed was set, then drops
 * every listener.
 */
package com.briroto.android.controls;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.app.R;

import java.util.Date;

public class GTimePickerFragment extends DialogFragment
{
    private GTimerView _timerView;
    private TextView _textViewExpires;
    private Button _buttonConfirm;

    /**
     * Set by the confirm button, or by any timer callback when _dismissOnUserAction is on.
     * onDestroy reads it to decide whether to call onCancelled.
     */
    boolean _confirmed;
    boolean _dismissOnConfirm;
    boolean _dismissOnUserAction;

    GTimePickerFragment$OnConfirmedListener _onConfirmedListener;
    private GTimePickerFragment$OnCancelledListener _onCancelledListener;
    GTimerView.OnDurationChangedListener _onDurationChangedListener;
    GTimerView.OnExpireTimeChangedListener _onExpireTimeChangedListener;
    GTimerView.OnUserActionCompleteListener _onUserActionCompleteListener;
    private GTimerView.TimeProvider _timeProvider;

    /**
     * -1 means no mode is set. setDurationMode and setModifyMode each reset the other field, so at
     * most one holds a value. onCreateView reapplies that value to a newly created timer.
     */
    int _durationModeValue = -1;
    long _modifyModeValue = -1;

    /**
     * Both stay at -1 until onCreateView reads the timer. Only that step and the confirm click
     * update them; the timer callbacks do not.
     */
    int _duration = -1;
    long _expireTime = -1;

    public GTimePickerFragment()
    {
        setStyle(STYLE_NO_TITLE, R.style.Theme_Briroto_Dialog);

        // Retain state between activity re-creations (screen orientation changes)
        setRetainInstance(true);
    }

    public void setOnConfirmedListener(GTimePickerFragment$OnConfirmedListener listener)
    {
        _onConfirmedListener = listener;
        // The confirm button's visibility depends on this listener, so it is re-evaluated here.
        updateConfirmButton();
    }

    public void setOnCancelledListener(GTimePickerFragment$OnCancelledListener listener)
    {
        _onCancelledListener = listener;
    }

    public void setOnDurationChangedListener(GTimerView.OnDurationChangedListener listener)
    {
        _onDurationChangedListener = listener;
    }

    public void setOnExpireTimeChangedListener(GTimerView.OnExpireTimeChangedListener listener)
    {
        _onExpireTimeChangedListener = listener;
    }

    public void setOnUserActionCompleteListener(GTimerView.OnUserActionCompleteListener listener)
    {
        _onUserActionCompleteListener = listener;
    }

    public void setTimeProvider(GTimerView.TimeProvider provider)
    {
        // The provider is stored so onCreateView can hand it to a timer created later. If the view
        // already exists, it is applied at once.
        _timeProvider = provider;
        if (null != _timerView) {
            _timerView.setTimeProvider(provider);
        }
    }

    public void setDurationMode(int duration)
    {
        if (null != _timerView) {
            _timerView.setDurationMode(duration);
        }
        _durationModeValue = duration;
        // Clearing the other mode makes onCreateView reapply only the mode set most recently.
        _modifyModeValue = -1;
    }

    public void setModifyMode(long expiry)
    {
        if (null != _timerView) {
            _timerView.setModifyMode(expiry);
        }
        _modifyModeValue = expiry;
        _durationModeValue = -1;
    }

    public void setDismissOnConfirm(boolean dismiss)
    {
        _dismissOnConfirm = dismiss;
        updateConfirmButton();
    }

    public void setDismissOnUserAction(boolean dismiss)
    {
        _dismissOnUserAction = dismiss;
    }

    public int getDuration()
    {
        return _duration;
    }

    public long getExpireTime()
    {
        return _expireTime;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // With a null parent, the root's layout parameters are not resolved against the dialog's
        // container.
        View view = inflater.inflate(R.layout.briroto_time_picker_fragment, null);
        _textViewExpires = (TextView)view.findViewById(R.id.briroto_text_expires);
        _timerView = (GTimerView)view.findViewById(R.id.briroto_timer);
        _buttonConfirm = (Button)view.findViewById(R.id.briroto_button_confirm);
        updateConfirmButton();

        // Only the timer is required. The expiry text and the confirm button may be missing from
        // the layout, and every use of them checks for null.
        if (null == _timerView) {
            throw new IllegalStateException("GTimePickerFragment requires that briroto_time_picker_fragment layout contains briroto_timer.");
        }

        // Propagate settings:
        _timerView.setOnDurationChangedListener(new GTimerView.OnDurationChangedListener()
        {
            @Override
            public void onDurationChanged(GTimerView timerView, int duration)
            {
                // With _dismissOnUserAction, the change counts as a confirmation, so onDestroy
                // skips onCancelled. The dismiss happens before the caller's listener runs.
                if (_dismissOnUserAction) {
                    _confirmed = true;
                    dismiss();
                }
                if (null != _onDurationChangedListener) {
                    _onDurationChangedListener.onDurationChanged(timerView, duration);
                }
            }

            @Override
            public void onCancel(GTimerView timerView)
            {
                // Not a valid capability in this context.
                throw new UnsupportedOperationException();
            }
        });
        _timerView.setOnExpireTimeChangedListener(new GTimerView.OnExpireTimeChangedListener()
        {
            @Override
            public void onExpireTimeChanged(GTimerView timerView, long expire)
            {
                if (_dismissOnUserAction) {
                    _confirmed = true;
                    dismiss();
                }
                if (null != _onExpireTimeChangedListener) {
                    _onExpireTimeChangedListener.onExpireTimeChanged(timerView, expire);
                }
            }

            @Override
            public void onCancel(GTimerView timerView)
            {
                // Not a valid capability in this context.
                throw new UnsupportedOperationException();
            }
        });
        _timerView.setOnUserActionCompleteListener(new GTimerView.OnUserActionCompleteListener()
        {
            @Override
            public void onUserActionComplete(GTimerView timerView)
            {
                if (_dismissOnUserAction) {
                    _confirmed = true;
                    dismiss();
                }
                if (null != _onUserActionCompleteListener) {
                    _onUserActionCompleteListener.onUserActionComplete(timerView);
                }
            }
        });
        // This reapplies settings stored before the view existed, including after a retained
        // fragment gets a new view. Going through the setters writes the same values back into the
        // mode fields.
        if (null != _timeProvider) {
            _timerView.setTimeProvider(_timeProvider);
        }
        if (-1 != _durationModeValue) {
            setDurationMode(_durationModeValue);
        } else if (-1 != _modifyModeValue) {
            setModifyMode(_modifyModeValue);
        }

        // Setup UI:
        _duration = _timerView.getDuration();
        // The initial values are read after the mode is applied, so the first expiry text reflects
        // that mode.
        _expireTime = _timerView.getExpireTime();
        setExpireTimeText();
        if (null != _buttonConfirm) {
            _buttonConfirm.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The timer's current values are taken at click time. _confirmed is set before
                    // the listener runs, so the later onDestroy does not report a cancellation.
                    _duration = _timerView.getDuration();
                    _expireTime = _timerView.getExpireTime();
                    setExpireTimeText();
                    _confirmed = true;
                    if (null != _onConfirmedListener) {
                        _onConfirmedListener.onConfirmed(GTimePickerFragment.this);
                    }
                    if (_dismissOnConfirm) {
                        dismiss();
                    }
                }
            });
        }
        return view;
    }

    @Override
    public void onDestroyView()
    {
        // Clear the dismiss message so the retained dialog is not dismissed with its view.
        if ((null != getDialog()) && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }

        // Clean up:
        super.onDestroyView();

        // Consolidate releasing all the objects:
        _timerView = null;
        // The retained fragment outlives its views. Nulling them makes the setters only store
        // values until the next onCreateView.
        _textViewExpires = null;
        _buttonConfirm = null;
    }

    @Override
    public void onDestroy()
    {
        // Clean up:
        super.onDestroy();

        // Report cancellation if never confirmed, then release callbacks.
        if (!_confirmed && (null != _onCancelledListener)) {
            _onCancelledListener.onCancelled(this);
        }
        _onConfirmedListener = null;
        _onCancelledListener = null;
        _onDurationChangedListener = null;
        _onExpireTimeChangedListener = null;
        _onUserActionCompleteListener = null;
        _timeProvider = null;
    }

    final void setExpireTimeText() {
        if (null != _textViewExpires) {
            // An expire time of zero or less, including the initial -1, shows the no-expiry
            // string.
            if (0 < _expireTime) {
                Resources res = getResources();
                String text = res.getString(R.string.briroto_time_picker_expires_at);
                // The {0} token is replaced by _expireTime in the device's time format,
                // lowercased, bolded and prefixed with a space. For example, "at {0}" becomes "at
                // " + bold " 5:30 pm".
                final String tokenStart = "{0}";
                int start = text.indexOf(tokenStart);
                if (0 <= start) {
                    _textViewExpires.setText(
                        new FormattedTextBuilder()
                            .append(text.substring(0, start))
                            .beginBold()
                            .append(" " + DateFormat.getTimeFormat(getActivity())
                                .format(new Date(_expireTime)).toLowerCase())
                            .endBold()
                            .append(text.substring(start + tokenStart.length()))
                            .toSpanned()
                        , TextView.BufferType.SPANNABLE
                    );
                } else {
                    // Without a {0} token, the resource text is shown unchanged and no time
                    // appears.
                    _textViewExpires.setText(text);
                }
            } else {
                _textViewExpires.setText(R.string.briroto_time_picker_no_expire_time);
            }
        }
    }

    private void updateConfirmButton()
    {
        if (null != _buttonConfirm) {
            // The button is shown only when a click has an effect, either dismissing the dialog or
            // reaching a listener. Otherwise GONE hides it without taking layout space.
            _buttonConfirm.setVisibility(_dismissOnConfirm || (null != _onConfirmedListener) ? View.VISIBLE : View.GONE);
        }
    }
}
