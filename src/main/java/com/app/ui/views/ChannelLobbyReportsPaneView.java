/*
 * Lobby pane for a channel's reports: it shows the most recent flagged post or flagged comment, or
 * a no-report message when both lists are empty. loadPostReports and loadCommentReports each read
 * a flagged list from the model and store its size and first key. Once that key is loaded, each
 * sends a list-elements request for the full element, using a fresh cookie and a listener
 * registered under it. refresh draws only after both sizes are known, and reload resets them so
 * that refresh waits again. Three background tasks (load, clear and retry), each built with this
 * pane, are started and stopped together.
 */
package com.app.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.Alaska;
import com.app.AppLog;
import com.app.R;
import com.calvilio.request.ChannelDetails2;
import com.calvilio.request.ChannelKey;
import com.calvilio.request.ChannelReport;
import com.calvilio.request.RequestListElementsRequest;
import com.calvilio.request.PostKey;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.UserProfile;
import com.calvilio.request.UserProfileManager;
import com.calvilio.request.UserProfileManagerImpl;
import com.app.observable.BackgroundTask;
import com.app.observable.ItemList;
import com.app.ui.InlineImageTextView;
import com.app.ui.ObservingImageView;
import com.app.ui.SquaredObservingImageView;
import com.app.util.AvatarUtils;
import com.app.util.ChannelUtils;
import com.app.util.ImageLoader;
import com.app.util.ImageRequestFactory;
import com.app.util.PipeJoiner;
import com.app.util.TimeUtils;
import com.app.util.TriState;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelLobbyReportsPaneView extends ShadowFrame {

  public ChannelLobbyReportsPaneView(Context context) {
    super(context);
  }

  public ChannelLobbyReportsPaneView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ChannelLobbyReportsPaneView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected final void inflateViews(Context context) {
    super.inflateViews(context);                           
    // Kept for the comment avatar image and the date formatting in refresh.
    this.context = context;
    setViewStub(R.layout.activity_owned_channel_reports_pane);

    noReportLayout = (RelativeLayout)findViewById(R.id.channel_report_pane_no_report_layout);
    noReportImage = (ImageView)findViewById(R.id.channel_report_pane_no_report_image);
    noReportText = (TextView)findViewById(R.id.channel_report_pane_no_report_text);
    postLayout = (LinearLayout)findViewById(R.id.channel_report_pane_post_layout);
    postImage = (ObservingImageView)findViewById(R.id.channel_report_pane_post_image);
    postTitleView = (InlineImageTextView)findViewById(R.id.channel_report_pane_post_text_title);
    postContentView = (InlineImageTextView)findViewById(R.id.channel_report_pane_post_text_content);
    commentLayout = (RelativeLayout)findViewById(R.id.channel_report_pane_comment_layout);
    commentAvatar = (SquaredObservingImageView)findViewById(R.id.channel_report_pane_comment_user_avatar);
    commentUserName = (TextView)findViewById(R.id.channel_report_pane_comment_user_name);
    commentTimeStamp = (TextView)findViewById(R.id.channel_report_pane_comment_time_stamp);
    commentContent = (TextView)findViewById(R.id.channel_report_pane_comment_post_content);
    bottomLabel = (TextView)findViewById(R.id.channel_report_pane_bottom_label);
  }
  
  private ObservingImageView postImage;
  private RelativeLayout noReportLayout;
  private ImageView noReportImage;
  private TextView noReportText;
  private LinearLayout postLayout;
  private SquaredObservingImageView commentAvatar;
  private RelativeLayout commentLayout;
  private TextView postTitleView;
  private TextView commentTimeStamp;
  private TextView postContentView;
  private TextView commentUserName;
  private TextView commentContent;
  private TextView bottomLabel;
  /**
   * The flagged lists and their first keys; refresh reads a key only when its count is above zero,
   * and the load methods set the count and key together.
   */
  ItemList<ChannelKey> postReports;
  ItemList<PostKey> commentReports;
  ChannelKey postReportKey;
  PostKey commentReportKey;
  private AvatarUtils avatarUtils;
  private ImageLoader imageLoader;
  Context context;
  String channelId;
  /**
   * -1 means this list has not been counted yet; refresh does nothing until both counts are 0 or
   * more.
   */
  int postReportCount = -1;
  int commentReportCount = -1;

  /**
   * Requests are sent through a cast to UserProfileManagerImpl, so the model must be of that class
   * or the cast throws ClassCastException.
   */
  final UserProfileManager userProfileManager = Alaska.getModel();

  private final BackgroundTask loadTask = new ChannelLobbyReportsLoadTask(this);
  private final BackgroundTask clearTask = new ChannelLobbyReportsClearTask(this);
  private final BackgroundTask retryTask = new ChannelLobbyReportsRetryTask(this);

  void loadPostReports() {
    postReports = userProfileManager.getFlaggedChannelPosts(channelId);
    // While the list is pending, the count keeps its old value (-1 after reload), so refresh keeps
    // waiting.
    if (postReports.isPending()) return;
    postReportCount = postReports.getItems().size();
    if (postReportCount > 0) {
      postReportKey = postReports.getItems().get(0);
      // Only a loaded key (state YES) triggers a request; otherwise the count is stored but no
      // element is fetched.
      if (postReportKey != null && postReportKey.getState() == TriState.YES) {
        List<JSONObject> ids = new ArrayList<>();
        try {
          JSONObject idObject = new JSONObject();
          // The element id joins the channel id and the post id with ChannelUtils.pipeJoin, the
          // same key refresh later passes to getPost.
          idObject.put("id", ChannelUtils.pipeJoin(channelId, postReportKey.id));
          ids.add(idObject);
        } catch (JSONException e) {
          // On a JSON error the failure is logged, and the request is still built with an empty id
          // list.
          AppLog.error(e);
        }
        //request the reported post and listen for the answer under a unique id
        String requestId = channelId + UUID.randomUUID().toString();
        RequestListElementsRequest request = InvitationsLoader.createRequestListElements(ids, "post");
        request.withCookie(requestId);
        // The listener is registered under the cookie before the request is sent, so it is in
        // place when the reply carrying that cookie comes back.
        new ChannelLobbyPostReportListener(this).listen(requestId, this);
        ((UserProfileManagerImpl) userProfileManager).send(request);
      }
    } else {
      // An empty list needs no request, so the pane can redraw at once if the comment count is
      // already known.
      refresh();
    }
  }

  void loadCommentReports() {
    commentReports = userProfileManager.getFlaggedChannelPostComments(channelId);
    if (commentReports.isPending()) return;
    commentReportCount = commentReports.getItems().size();
    if (commentReportCount > 0) {
      commentReportKey = commentReports.getItems().get(0);
      if (commentReportKey != null && commentReportKey.getState() == TriState.YES) {
        List<JSONObject> ids = new ArrayList<>();
        try {
          JSONObject idObject = new JSONObject();
          // Same steps as loadPostReports, but the comment's id joins three parts, the channel,
          // post and comment ids, with PipeJoiner, matching the key refresh passes to getComment.
          idObject.put("id", PipeJoiner.join(channelId, commentReportKey.postId, commentReportKey.id));
          ids.add(idObject);
        } catch (JSONException e) {
          AppLog.error(e);
        }
        //request the reported comment and listen for the answer under a unique id
        String requestId = channelId + UUID.randomUUID().toString();
        RequestListElementsRequest request = InvitationsLoader.createRequestListElements(ids, "comment");
        request.withCookie(requestId);
        new ChannelLobbyCommentReportListener(this).listen(requestId, this);
        ((UserProfileManagerImpl) userProfileManager).send(request);
      }
    } else {
      refresh();
    }
  }

  /**
   * Only stores the id; the load methods and refresh read it, so it must be set before they run.
   */
  public void setChannel(String channelId) {
    this.channelId = channelId;
  }
  
  /**
   * Chooses one of three displays: the no-report layout when both counts are 0, otherwise
   * whichever of the reported post and the reported comment has the later timestamp, with a
   * caption giving the total count.
   */
  public final void refresh() {
    //Check whether both posts and comment report item lists are loaded.
    if (postReportCount < 0 || commentReportCount < 0) return;
    if (postReportCount == 0 && commentReportCount == 0) {
      postLayout.setVisibility(View.GONE);
      commentLayout.setVisibility(View.GONE);
      noReportLayout.setVisibility(View.VISIBLE);
      bottomLabel.setText(getResources().getString(R.string.reports_caption_none));
    } else {
      ChannelDetails2 postReportDetails = new ChannelDetails2();
      // Each time is 0 when there is no report of that kind or its details have state NO. It is -1
      // when the details are null or neither YES nor NO, and it is the element's timestamp once
      // the details are loaded.
      long latestPostReportTime, latestCommentReportTime;
      if (postReportCount == 0) {
        latestPostReportTime = 0;
      } else {
        postReportDetails =
            userProfileManager.getPost(ChannelUtils.pipeJoin(channelId, postReportKey.id));
        if (postReportDetails != null) {
          if (  postReportDetails.getState() == TriState.YES) {
            latestPostReportTime = Long.valueOf(postReportDetails.timestamp);
          } else if (postReportDetails.getState() == TriState.NO) {
            latestPostReportTime = 0;
          } else {
            latestPostReportTime = -1;
          }
        } else {
          latestPostReportTime = -1;
        }
      }
      
      ChannelReport commentReportDetails = new ChannelReport();
      if (commentReportCount == 0) {
        latestCommentReportTime = 0;
      } else {
        commentReportDetails =
            userProfileManager.getComment(
                PipeJoiner.join(channelId, commentReportKey.postId, commentReportKey.id));
        if (commentReportDetails != null) {
          if (commentReportDetails.getState() == TriState.YES) {
            latestCommentReportTime = Long.valueOf(commentReportDetails.timestamp);
          } else if (commentReportDetails.getState() == TriState.NO) {
            latestCommentReportTime = 0;
          } else {
            latestCommentReportTime = -1;
          }
        } else {
          latestCommentReportTime = -1;
        }
      }

      //Start updating UI
      if (latestPostReportTime > -1 && latestCommentReportTime > -1) {
        // Reached only when neither time is -1, so a detail still loading leaves the pane as it
        // was. The post wins only when it is strictly newer: a post at 2000 against a comment at
        // 1000 shows the post, while equal times, or a post time of 0 with only comment reports,
        // show the comment.
        if (latestPostReportTime > latestCommentReportTime) {
          postLayout.setVisibility(View.VISIBLE);
          commentLayout.setVisibility(View.GONE);
          noReportLayout.setVisibility(View.GONE);
          //process and get the image in ChannelDetails2 object
          // if the post id from the object is different from current imageloader's key, clear imageloader.
          if (imageLoader != null) {
            if (!postReportDetails.id.equals(imageLoader.postId)) imageLoader = null;
          }
          List<JSONObject> iList = postReportDetails.images;
          if (iList.size() > 0) {
            if (imageLoader == null) 
              imageLoader = ImageRequestFactory.create(iList, channelId, postReportDetails.id);
            // If the factory yields no loader, the image view keeps its previous state; otherwise
            // the image loads at the view's layout size.
            if (imageLoader != null) {
              postImage.setVisibility(View.VISIBLE);
              int nh = postImage.getLayoutParams().width;
              int nv = postImage.getLayoutParams().height;
              imageLoader.load(postImage, null, nh, nv);
            }
          } else {
            postImage.setVisibility(View.GONE);
          }

          //process and get the title and content in ChannelDetails2 object
          String ptitle = postReportDetails.title;
          String pdesc = postReportDetails.body;
          // An empty title hides the title view; the body text is written in every case.
          if (ptitle.isEmpty()) {
            postTitleView.setVisibility(View.GONE);
          } else {
            postTitleView.setText(ptitle);
            postTitleView.setVisibility(View.VISIBLE);
          }
          postContentView.setText(pdesc);
        } else {
          postLayout.setVisibility(View.GONE);
          commentLayout.setVisibility(View.VISIBLE);
          noReportLayout.setVisibility(View.GONE); 
          
          //process and get the sender name and avatar in ChannelReport object
          if (commentReportDetails.fromChannel) {
            commentAvatar.setObservableImage(
                userProfileManager.fetchMessageConversation(userProfileManager.getChannel(channelId)));
            commentUserName.setText(userProfileManager.getChannel(channelId).displayName);
          } else {
            UserProfile profile = Alaska.getModel().getUserProfile(commentReportDetails.authorUri);
            // For a loaded author profile the contact conversation image is used; otherwise the
            // avatar data carried in the report is used, or the default avatar when there is none.
            if (profile.state == TriState.YES) {
              commentAvatar.setObservableImage(Alaska.getModel().fetchContactConversation(profile));
            } else {
              List<JSONObject> alist = commentReportDetails.avatarData;
              if (alist != null && alist.size() > 0) {
                AvatarUtils newAvatarUtils =
                    AvatarUtils.fromJson(alist, commentAvatar.getLayoutParams().height);
                // The image is replaced only when the new avatar data differs from the cached one,
                // so repeated refreshes of the same comment do not restart the load.
                if (avatarUtils == null || !avatarUtils.isSameAs(newAvatarUtils)) {
                  avatarUtils = newAvatarUtils;
                  commentAvatar.setObservableImage(avatarUtils.getImage(context));
                }
              } else {
                commentAvatar.setImageDrawable(userProfileManager.storage.getDefaultAvatar());
              }
            }
          }
          // This runs in every branch, so the name view ends up showing the report's authorName,
          // including after the channel name set above.
          commentUserName.setText(commentReportDetails.authorName);

          //process and get the creation time and content in ChannelReport object
          Long millisecTime = Long.valueOf(commentReportDetails.timestamp) / 1000L;
          commentTimeStamp.setText(
              millisecTime > 0L
                  ? TimeUtils.formatDateMedium(context, millisecTime)
                  : "");
          commentContent.setText(commentReportDetails.content);
        }
        // The caption counts both lists, so 2 flagged posts and 3 flagged comments give 5.
        bottomLabel.setText(
            String.format(
                getResources().getString(R.string.reports_caption),
                Integer.valueOf(postReportCount + commentReportCount)));
      }
    }
  }

  /**
   * Forgets both lists' counts and loads them again; the pane redraws once both are known.
   */
  final void reload() {
    postReportCount = -1;
    commentReportCount = -1;
    // Either load may return early while its list is pending, which leaves its count at -1 and
    // keeps refresh idle.
    loadPostReports();
    loadCommentReports();
  }

  /**
   * All three tasks start together here and are disposed together in stopObserving.
   */
  public final void startObserving() {
    loadTask.activate();
    clearTask.activate();
    retryTask.activate();
  }

  public final void stopObserving() {
    loadTask.dispose();
    clearTask.dispose();
    retryTask.dispose();
  }
}
