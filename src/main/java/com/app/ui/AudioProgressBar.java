/*
 * Shows audio time as two labels around a progress bar, laid out for playback or recording from a
 * styled attribute. Times arrive in milliseconds; the bar counts in 100 ms steps and the labels
 * show whole minutes and seconds. Callers set the total before current times, because the
 * remaining time and the bar's maximum both come from the stored total. Only in playback mode is
 * the bar a seek bar with its own knob and a change listener.
 */
package com.app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.R;
import com.app.ResourceIds;

public class AudioProgressBar extends CustomView {

    private PlayerMode mode = PlayerMode.Playback;

    private final TextView startLabel;

    private final TextView endLabel;

    final ProgressBar progressBar;

    private long totalTime = 0;

    ProgressListener timeListener = null;

    public AudioProgressBar(final Context context) {
        this(context, null);
    }

    public AudioProgressBar(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioProgressBar(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, ResourceIds.AudioProgressBar, defStyle, 0);
        try {
            // The attribute value is used as an ordinal into PlayerMode.values(), defaulting to 0;
            // a value past the last constant throws.
            this.mode = PlayerMode.values()[a.getInt(0, 0)];

            switch (this.mode) {
            case Playback:
                LayoutInflater.from(context).inflate(R.layout.view_audio_playback_progress_bar, this, true);
                break;

            case Record:
                LayoutInflater.from(context).inflate(R.layout.view_audio_record_progress_bar, this, true);
                break;

            default:
                LayoutInflater.from(context).inflate(R.layout.view_audio_record_progress_bar, this, true);
                break;
            }
        } finally {
            a.recycle();
        }

        this.startLabel = (TextView) this.findViewById(R.id.startLabel);
        this.endLabel = (TextView) this.findViewById(R.id.endLabel);
        this.progressBar = (ProgressBar) this.findViewById(R.id.playback_progress);
        // Playback mode casts the bar to SeekBar, so the playback layout's playback_progress view
        // has to be one.
        if (this.mode == PlayerMode.Playback) {

            ((SeekBar) this.progressBar).setThumb(this.getResources().getDrawable(R.drawable.audio_progress_bar_playback_knob));
            final SeekBar.OnSeekBarChangeListener listener = new ProgressSeekListener(this);

            ((SeekBar) this.progressBar).setOnSeekBarChangeListener(listener);
        }
    }

    public void setCurrentTime(final long currentTime) {
        final String currentTimeFormatted = formatTime(currentTime);
        this.startLabel.setText(currentTimeFormatted);
        this.progressBar.setProgress((int) (currentTime / 100));
        if (this.mode == PlayerMode.Playback) {
            // Both times are truncated to whole seconds before subtracting: total 125000 and
            // current 61500 give (125 - 61) * 1000 = 64000, shown as -1:04.
            final String endLabelFormatted = formatTime((this.totalTime / 1000 - currentTime / 1000) * 1000);
            this.endLabel.setText("-" + endLabelFormatted);
        }
    }

    public void setOnAudioProgressBarTimeListener(final ProgressListener ts) {
        this.timeListener = ts;
    }

    public void setTotalTime(final long totalTime) {
        final String totalTimeFormatted = formatTime(totalTime);
        this.endLabel.setText(totalTimeFormatted);
        this.progressBar.setMax((int) (totalTime / 100));
        this.totalTime = totalTime;
    }

    private static String formatTime(final long time) {
        // Minutes are not wrapped into hours: 3725000 ms gives 3725 s, so 62 minutes and 5
        // seconds, shown as 62:05.
        final int totalSeconds = (int) (time / 1000);
        final int minutes = totalSeconds / 60;
        final int seconds = totalSeconds % 60;
        final String timeFormatted = String.format("%01d:%02d", minutes, seconds);

        return timeFormatted;
    }
}
