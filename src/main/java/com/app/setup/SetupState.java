package com.app.setup;

/**
 * Each setup screen with the activity class that shows it; LOADING and PENDING share one activity.
 */
public enum SetupState {
  STATE_LOADING("com.calvilio.setup.LoadingActivity"),
  STATE_PENDING("com.calvilio.setup.LoadingActivity"),
  STATE_UPGRADE("com.calvilio.setup.UpgradeActivity"),
  STATE_DEVICE_SWITCH("com.calvilio.setup.DeviceSwitchActivity"),
  STATE_PYK_ADD_FRIENDS(
      "com.calvilio.setup.PykAddFriendsActivity"),
  STATE_PYK_INVITE("com.calvilio.setup.PykInviteFriendsActivity"),
  STATE_CONTACT_LIST_ACCESS_PROMPT(
      "com.calvilio.setup.ContactListAccessPromptActivity"),
  STATE_WHATS_NEW("com.calvilio.setup.WhatsNewActivity"),
  STATE_COLLECT_VOLUNTARY_INFO(
      "com.calvilio.setup.VoluntaryInfoActivity"),
  STATE_ERROR("com.calvilio.setup.SetupErrorActivity"),
  /**
   * No activity: the empty class name makes hasActivity false, and SetupBaseActivity then finishes
   * with success.
   */
  STATE_MAIN_UI,
  STATE_BBID_REGISTRATION("com.calvilio.setup.LoginWrapperActivity");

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

  /**
   * Among these constants, false only for STATE_MAIN_UI.
   */
  public final boolean hasActivity() {
    return !this.activityClassName.isEmpty();
  }
}
