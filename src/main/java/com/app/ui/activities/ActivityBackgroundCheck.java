/*
 * Checks whether the first-time avatar suggestion is settled: true at once if the preference flag
 * is set, false if the data store's personal message string is empty, and otherwise the answer
 * comes from the user profile looked up with that string. A resolved profile with no avatar hash
 * posts ActivityDialogRunnable to the main looper so that onShowDialog runs on the UI thread,
 * while a profile with a hash sets the flag.
 */
package com.app.ui.activities;

import android.os.Handler;
import android.os.Looper;

import com.app.Alaska;
import com.calvilio.request.UserProfile;
import com.app.tasks.BackgroundCondition;
import com.app.util.TriState;

final class ActivityBackgroundCheck
  extends BackgroundCondition
{
  final MainActivity activity;
  
  ActivityBackgroundCheck(MainActivity paramMainActivity)
  {
    super();
    this.activity = paramMainActivity;
  }
  
  @Override
  protected final boolean checkCondition()
  {
    // Once the picture was suggested, the condition holds without a user lookup.
    if (Alaska.getPreferenceStore().hasSuggestedFirstTimeSetAvatar()) {
      return true;
    }
    Object localObject = this.activity.model.dataStore.getPersonalMessage();
    if (((String)localObject).equals("")) {
      return false;
    }
    localObject = this.activity.model.dataStore.getUserProfile((String)localObject);
    // MAYBE counts as not met, and NO counts as met with no dialog and no change to the flag.
    if (((UserProfile)localObject).state == TriState.MAYBE) {
      return false;
    }
    if (((UserProfile)localObject).state == TriState.NO) {
      return true;
    }
    if (((UserProfile)localObject).avatarHash.isEmpty()) {
      new Handler(Looper.getMainLooper()).post(new ActivityDialogRunnable(this));
    } else {
      Alaska.getPreferenceStore().markSuggestedFirstTimeSetAvatar();
    }
    return true;
  }
}
