package com.app.ui.channels;

import com.calvilio.ui.channels.ChannelDetailsFragment;

/**
 * The about page of a channel preview: the channel's details as its profile shows them (a
 * previewer does not own the channel, so nothing can be edited).
 */
public class ChannelAboutFragment extends ChannelDetailsFragment {
}
