/*
 * Background task that turns a failed call's numeric failure reason into a centered toast shown
 * for the long duration. Reasons whose messages name the other user first need that user's
 * profile. A null user URI or a profile in state NO ends the task without a toast. A profile still
 * in state MAYBE makes attempt() return false, which no other path does. Once the profile is
 * known, those reasons fall through into the shared message switch, which maps each code to a
 * string resource and formats the code itself into the generic messages.
 */
package com.calvilio.call;

import android.view.Gravity;
import android.widget.Toast;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.calvilio.request.UserProfile;
import com.calvilio.livelist.MessageTextFormatter;
import com.app.observable.BackgroundTask2;
import com.app.util.TriState;
import com.rim.bbm.BbmMediaCallService;

final class CallErrorToastTask extends BackgroundTask2 {

    /**
     * Supplies the application context used for both the string lookups and the toast.
     */
    final VoiceCallManager owner;

    final BbmMediaCallService.CallData callData;

    final String userUri;

    CallErrorToastTask(VoiceCallManager owner, BbmMediaCallService.CallData callData, String userUri) {
        this.owner = owner;
        this.callData = callData;
        this.userUri = userUri;
    }

    @Override
    protected boolean attempt() {

        boolean result;

        // Stays null except for the name-using reasons, and those are the only inner cases that
        // pass it to getDisplayName2.
        UserProfile userProfile = null;

        switch (callData.failureReason) {
            // these errors use user name in error message
            case 5:
            case 18:
            case 20:
            case 21:
            case 22:
            case 23:
            case 26:
            case 28:
            case 31:
            case 37:
                // Without a URI no profile can be looked up, so the task finishes without a toast.
                if (userUri == null) {
                    AppLogger.logWarningMessage("user uri is null");
                    result = true;
                    break;
                }
                userProfile = Alaska.getUserProfileManager().getUserProfile(userUri);
                // A MAYBE state gives no usable name yet, so the task returns false here instead
                // of showing a message.
                if (userProfile.state == TriState.MAYBE) {
                    result = false;
                    break;
                }
                if (userProfile.state == TriState.NO) {
                    AppLogger.logWarningMessage("user not found");
                    result = true;
                    break;
                }
                // the user is known: show the error like any other

            default:
                // Reached directly for reasons outside the first list, or by fall-through when the
                // profile is in any state other than MAYBE or NO.
                String errorMessage;

                switch (callData.failureReason) {
                    // these errors have a generic "cannot call" error
                    case 0:
                    case 1:
                    case 4:
                    case 6:
                    case 9:
                    case 16:
                    case 19:
                    case 24:
                    case 27:
                    case 30:
                        // For example, reason 9 lands here and the number 9 is formatted into the
                        // service-unavailable string.
                        errorMessage = owner.appContext.getString(R.string.call_error_service_unavailable, callData.failureReason);
                        break;

                    case 2:
                    case 12:
                    case 13:
                    case 33:
                    case 35:
                        errorMessage = owner.appContext.getString(R.string.call_error_insufficient_network_coverage);
                        break;

                    case 3:
                        errorMessage = owner.appContext.getString(R.string.call_error_no_sip_proxy);
                        break;

                    case 5:
                    case 18:
                    case 20:
                    case 21:
                    case 22:
                    case 26:
                    case 28:
                    case 31:
                        // For example, reason 21 with a known profile reaches this case through
                        // the fall-through and inserts the contact's display name.
                        errorMessage = owner.appContext.getString(R.string.call_error_contact_is_unavailable, MessageTextFormatter.getDisplayName2(userProfile));
                        break;

                    case 8:
                        errorMessage = owner.appContext.getString(R.string.call_error_network_unavailable);
                        break;

                    case 11:
                        errorMessage = owner.appContext.getString(R.string.call_error_calling_over_cell_disabled_by_user);
                        break;

                    case 17:
                        errorMessage = owner.appContext.getString(R.string.call_error_no_media);
                        break;

                    case 23:
                        // Reason 23 comes only through the fall-through above, so userProfile is
                        // already set when the name is formatted in.
                        errorMessage = owner.appContext.getString(R.string.call_error_contact_busy, MessageTextFormatter.getDisplayName2(userProfile));
                        break;

                    case 37:
                        errorMessage = owner.appContext.getString(R.string.call_error_user_blocked, MessageTextFormatter.getDisplayName2(userProfile));
                        break;

                    case 34:
                        errorMessage = owner.appContext.getString(R.string.call_error_other_phone_call_found);
                        break;

                    case 29:
                        errorMessage = owner.appContext.getString(R.string.call_error_poor_cell_quality);
                        break;

                    default:
                        // Any code not listed in either switch, such as 7, shows the generic
                        // failure string with the number.
                        errorMessage = owner.appContext.getString(R.string.call_error_call_failed, callData.failureReason);
                        break;
                }

                if (errorMessage != null) {
                    Toast toast = Toast.makeText(owner.appContext, errorMessage, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                // Every path that reaches the message switch returns true, whether or not a toast
                // was shown.
                result = true;
                break;
        }

        return result;
    }
}
