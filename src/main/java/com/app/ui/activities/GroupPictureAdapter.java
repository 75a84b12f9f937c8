/*
 * Adapter for the group picture grid, with a recent-pictures section and an all-pictures section.
 * Each item is a GroupPictureKey that pairs a picture with its section. newItemView inflates a
 * cell and stores its child views in a GroupPictureViewHolder tag, and bindItem reads that tag
 * back. Recent cells show a comment count, while other cells show a favourite badge and an update
 * marker.
 */
package com.app.ui.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.calvilio.group.Message;
import com.calvilio.group.Picture;
import com.app.observable.ItemSource;
import com.app.ui.ListHeaderView;
import com.app.ui.SectionedGridAdapter;
import com.app.util.AdapterUtils;
import com.calvilio.util.image.ImageFetcher;

import java.util.List;

/**
 * Conforms pictures to the SectionedGridAdapter shape.
 */
final class GroupPictureAdapter extends SectionedGridAdapter {

  public GroupPictureAdapter(GroupPictureActivity activity,
                             Context context,
                             ItemSource items) {
    super(context, items, AdapterUtils.defaultOptions());
    this.activity = activity;
  }

  @Override
  protected final View newSectionHeaderView() {
    // The header's right label is hidden; bindHeader sets only the left label.
    ListHeaderView headerView = new ListHeaderView(activity);
    headerView.setRightLabelViewVisibility(View.GONE);
    return headerView;
  }

  @Override
  protected final View newItemView(ViewGroup parent) {
    // Inflating with a null root means the layout root's own layout parameters are not applied
    // from a parent here.
    View itemView = activity.getLayoutInflater().inflate(
            R.layout.list_group_picture, null);
    GroupPictureViewHolder viewHolder = new GroupPictureViewHolder(this);
    viewHolder.pictureView = (ImageView) itemView
            .findViewById(R.id.group_pic);
    viewHolder.likingView = (ImageView) itemView
            .findViewById(R.id.group_pic_liking);
    viewHolder.splatView = (ImageView) itemView
            .findViewById(R.id.group_pic_splat);
    viewHolder.commentCountView = (TextView) itemView
            .findViewById(R.id.group_pic_comment_count);
    itemView.setTag(viewHolder);
    return itemView;
  }

  /**
   * Any section other than RecentPictures gets the all-pictures label.
   */
  @Override
  protected final void bindHeader(View view, Object item) {
    ((ListHeaderView) view)
            .setLeftLabel(((PictureSectionType) item) == PictureSectionType.RecentPictures
                    ? activity.getString(
                    R.string.recent_pictures)
                    : activity.getString(R.string.all_pictures));
  }

  @Override
  protected final void bindItem(View view, Object item) {
    GroupPictureKey key = (GroupPictureKey) item;
    Picture picture = key.picture;
    boolean isRecent = key.source == PictureSectionType.RecentPictures;
    GroupPictureViewHolder viewHolder = (GroupPictureViewHolder) view.getTag();

    // Recent cells query the picture's comments on every bind and show their count, with the
    // favourite and update badges hidden.
    if (isRecent) {
      viewHolder.commentCountView.setVisibility(View.VISIBLE);
      List<Message> comments = activity.appComponents.sessionStore
              .queryPictureComments(picture.uri).get();
      // Appending an empty string turns the int count into text; passing the int alone would
      // select the resource-id overload of setText.
      viewHolder.commentCountView.setText(comments.size() + "");
      viewHolder.likingView.setVisibility(View.GONE);
      viewHolder.splatView.setVisibility(View.GONE);
    } else {
      viewHolder.commentCountView.setVisibility(View.GONE);
      viewHolder.likingView.setVisibility(
              picture.favorite ? View.VISIBLE : View.GONE);
      // The update marker shows when either the picture's comments or the picture itself are
      // flagged as updated.
      viewHolder.splatView.setVisibility(
              (picture.isPictureCommentsUpdated
                      || picture.isPictureUpdated)
                      ? View.VISIBLE : View.GONE);
    }

    // Sampled to the view's current width and height. A null result clears the view's image.
    Bitmap bitmap = ImageFetcher.decodeSampledBitmap(picture.picturePathThumbnail,
                                                     viewHolder.pictureView.getWidth(),
                                                     viewHolder.pictureView.getHeight()
                                                    );
    if (bitmap != null) {
      viewHolder.pictureView.setImageBitmap(bitmap);
    } else {
      viewHolder.pictureView.setImageDrawable(null);
    }
  }

  @Override
  protected final Object getItemKey(Object item) {
    GroupPictureKey go = (GroupPictureKey) item;
    // The section text followed by the picture URI gives one picture a different key in each
    // section.
    return go.source.toString() + go.picture.uri;
  }

  final GroupPictureActivity activity;
}
