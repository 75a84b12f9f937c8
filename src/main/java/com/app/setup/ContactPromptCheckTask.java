/*
 * A background check that asks the loading screen to show the contact prompt once the setup state
 * points at ContactListAccessPromptActivity.
 */
package com.app.setup;

import com.app.Alaska;
import com.app.observable.BackgroundTask;

final class ContactPromptCheckTask extends BackgroundTask {
  final LoadingActivity activity;

  ContactPromptCheckTask(LoadingActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  protected final void execute() {
    Alaska.getInstance();
    SetupState state = Alaska.getSetupStateResult().state;
    // The contactPromptShown flag blocks repeat prompts, and the match compares full class-name
    // strings, which only STATE_CONTACT_LIST_ACCESS_PROMPT carries.
    if (!this.activity.contactPromptShown.get()
        && state.getActivityClassName().equals(ContactListAccessPromptActivity.class.getName())) {
      LoadingActivity.showContactPrompt(this.activity);
    }
  }
}
