/*
 * Runnable that waits for a future to produce a conversation URI, then opens ConversationActivity
 * for it with optional shared content and context extras. Each extra is added only when its value
 * is present. Any exception from the future or from starting the activity is logged, not thrown.
 */
package com.app.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.app.Logger;
import com.app.util.StorageUtils;
import com.google.common.util.concurrent.ListenableFuture;

final class StartChatRunnable
  implements Runnable
{
  final ListenableFuture future;
  final String userUri;
  final Context context;
  final Uri pictureUri;
  final String sharedText;
  final String contentId;
  final String contentType;
  
  StartChatRunnable(ListenableFuture paramFuture, String paramString1, Context paramContext, Uri paramUri, String paramString2, String paramString3, String paramString4)
  {
    this.future = paramFuture;
    this.userUri = paramString1;
    this.context = paramContext;
    this.pictureUri = paramUri;
    this.sharedText = paramString2;
    this.contentId = paramString3;
    this.contentType = paramString4;
  }
  
  @Override
  public final void run()
  {
    try
    {
      // future.get() blocks until the result is ready, so running this on the main thread would
      // stall the UI while the URI is being produced.
      String str = (String)this.future.get();
      Logger.info("Starting chat with %s -> %s", new Object[] { this.userUri, str });
      Intent localIntent = new Intent(this.context, ConversationActivity.class);
      localIntent.putExtra("conversation_uri", str);
      if (this.pictureUri != null) {
        localIntent.putExtra("picturePath", StorageUtils.getFilePath(this.context, this.pictureUri));
      }
      if (this.sharedText != null) {
        localIntent.putExtra("sharedText", this.sharedText);
      }
      // The context extras are checked with TextUtils.isEmpty, so empty strings are skipped as
      // well as nulls. sharedText is skipped only when it is null, so an empty sharedText is still
      // passed.
      if (!TextUtils.isEmpty(this.contentId)) {
        localIntent.putExtra("contextContentId", this.contentId);
      }
      if (!TextUtils.isEmpty(this.userUri)) {
        localIntent.putExtra("contextUserUri", this.userUri);
      }
      if (!TextUtils.isEmpty(this.contentType)) {
        localIntent.putExtra("contextContentType", this.contentType);
      }
      this.context.startActivity(localIntent);
      Logger.event("open", "Conversation");
    }
    catch (Exception localException)
    {
      Logger.error(localException);
    }
  }
}
