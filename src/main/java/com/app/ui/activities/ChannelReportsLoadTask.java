package com.app.ui.activities;

import com.calvilio.request.ChannelDetails2;
import com.calvilio.request.ChannelReport;
import com.app.observable.BackgroundTask2;
import com.calvilio.ui.channels.SlideMenuFragment;
import com.app.ui.slidingmenu.ActionMenu;
import com.app.util.ChannelUtils;
import com.app.util.PipeJoiner;
import com.app.util.StringUtils;
import com.app.util.TriState;

/**
 * Loads the reported post or comment and hands its header and body to showReportMenu. It returns
 * false, and passes nothing on, when the item is null or does not exist as YES.
 */
final class ChannelReportsLoadTask extends BackgroundTask2 {
    private final ReportItemData request;
    final ChannelReportsActivity activity;
    private final SlideMenuFragment fragment;

    public ChannelReportsLoadTask(final ChannelReportsActivity activity,
                                  final SlideMenuFragment fragment,
                                  final ReportItemData request) {
        super();
        this.activity = activity;
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    protected final boolean attempt() {
        final String header;
        final String body;
        // Without a comment id the report refers to the post itself.
        if (StringUtils.isBlank(this.request.commentId)) {
            // A post is looked up by the channel URI and the item id, joined with
            // ChannelUtils.pipeJoin.
            final ChannelDetails2 channelDetails = this.activity.api.getPost(ChannelUtils.pipeJoin(
                this.activity.getChannelUri(), this.request.itemId));
            if (channelDetails != null && channelDetails.getState() == TriState.YES) {
                header = channelDetails.header;
                body = channelDetails.body;
            } else {
                return false;
            }
        } else {
            // A comment adds the comment id as a third part, joined with PipeJoiner.
            final ChannelReport channelReport = this.activity.api.getComment(PipeJoiner.join(
                this.activity.getChannelUri(), this.request.itemId, this.request.commentId));
            if (channelReport != null && channelReport.getState() == TriState.YES) {
                header = channelReport.header;
                body = channelReport.body;
            } else {
                return false;
            }
        }
        // Only reached when the looked-up item exists as YES, so header and body always come from
        // it.
        ChannelReportsActivity.showReportMenu(this.activity, new ActionMenu(this.fragment), this.request, header, body);
        return true;
    }
}
