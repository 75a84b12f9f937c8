/*
 * Lists the setup steps, each tied to the class name of the activity that shows it.
 * SetupBaseActivity uses the name to open the next screen.
 */
package com.app.setup;

public enum SetupState {
  STATE_LOADING("com.app.setup.LoadingActivity"),
  STATE_PENDING("com.app.setup.LoadingActivity"),
  STATE_UPGRADE("com.app.setup.UpgradeActivity"),
  STATE_DEVICE_SWITCH("com.app.setup.DeviceSwitchActivity"),
  STATE_PYK_ADD_FRIENDS(
      "com.app.setup.PykAddFriendsActivity"),
  STATE_PYK_INVITE("com.app.setup.PykInviteFriendsActivity"),
  STATE_CONTACT_LIST_ACCESS_PROMPT(
      "com.app.setup.ContactListAccessPromptActivity"),
  STATE_WHATS_NEW("com.app.setup.WhatsNewActivity"),
  STATE_COLLECT_VOLUNTARY_INFO(
      "com.app.setup.VoluntaryInfoActivity"),
  STATE_ERROR("com.app.setup.SetupErrorActivity"),
  /**
   * The only constant with no activity: its empty name makes hasActivity false, so the setup chain
   * finishes with success here.
   */
  STATE_MAIN_UI,
  STATE_BBID_REGISTRATION("com.app.setup.LoginWrapperActivity");

  /**
   * A plain string that the compiler does not check, so a renamed activity class needs its entry
   * changed here as well.
   */
  private String activityClassName;

  SetupState() {
    this.activityClassName = "";
  }

  SetupState(String activityClassName) {
    this.activityClassName = activityClassName;
  }

  public final String getActivityClassName() {
    return this.activityClassName;
  }

  public final boolean hasActivity() {
    return !this.activityClassName.isEmpty();
  }
}
