/*
 * Background task that fills the setup error screen with a title and description for the current
 * setup error, or moves on when setup is no longer in the error state. It reads the active screen
 * from the application's SetupManager. It then takes the error from the connection status or the
 * profile manager and maps it to string resources shown in the activity's two text views.
 */
package com.app.setup;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.app.SetupStateError;
import com.app.observable.BackgroundTask;
import com.calvilio.request.UserProfileManager;
import com.google.common.base.Optional;

final class ErrorTask extends BackgroundTask {
    final SetupErrorActivity activity;

    ErrorTask(SetupErrorActivity activity2) {
        super((byte) 0);
        this.activity = activity2;
    }

    @Override
    protected final void runTask() {
        String errorText;
        String errorDescriptionText;
        Alaska application = Alaska.getInstance();
        UserProfileManager profileManager = Alaska.getSessionStore().dataStore;

        // When the active screen is no longer the error state, the activity is replaced by the
        // next screen and no text is set.
        if (application.getSetupState().getActiveScreen().state != SetupState.STATE_ERROR) {
            this.activity.replaceWithNext();
        } else {
            // While the application's connection has failed, the error is always TemporaryServerError and
            // the profile manager's state is not read. If no error is reported, UnknownError is
            // used, and it reaches the default branch.
            Optional<SetupStateError> reported = Alaska.getInstance().hasConnectionFailed() ? Optional.of(SetupStateError.TemporaryServerError) : profileManager.getState();
            SetupStateError error = reported.isPresent() ? reported.get() : SetupStateError.UnknownError;

            // Each case sets both strings. Where no detail applies, the description is empty,
            // which clears any earlier description left in the view.
            switch (error) {
                case FileNotValid:
                    errorText = this.activity.getString(R.string.file_not_valid);
                    errorDescriptionText = this.activity.getString(R.string.backup_file_is_not_valid);
                    break;
                case EmailNotValid:
                    errorText = this.activity.getString(R.string.email_not_valid);
                    errorDescriptionText = this.activity.getString(R.string.there_is_no_bbm_account_associated_with_this_email_address);
                    break;
                case TemporaryServerError:
                    errorText = this.activity.getString(R.string.temporary_server_error);
                    errorDescriptionText = this.activity.getString(R.string.a_temporary_server_error_has_occurred);
                    break;
                case PermanentServerError:
                    errorText = this.activity.getString(R.string.temporary_server_error);
                    errorDescriptionText = this.activity.getString(R.string.a_temporary_server_error_has_occurred);
                    break;
                case VerifyDeviceTime:
                    errorText = this.activity.getString(R.string.incorrect_device_time);
                    errorDescriptionText = this.activity.getString(R.string.please_ensure_the_device_time_is_correctly_set);
                    break;
                case Disabled:
                    errorText = this.activity.getString(R.string.unable_to_connect);
                    errorDescriptionText = this.activity.getString(R.string.you_need_a_data_plan_to_use_bbm);
                    break;
                case NoBlackBerryData:
                    errorText = this.activity.getString(R.string.no_blackberry_data);
                    errorDescriptionText = this.activity.getString(R.string.bbm_is_unable_to_connect_to_the_server);
                    break;
                case AttemptingReconnect:
                    errorText = this.activity.getString(R.string.bbm_has_lost_its_connection);
                    errorDescriptionText = "";
                    break;
                // These two errors get the generic title with no description, the same text the
                // default case uses but without its log line.
                case RestartRequired:
                case InvalidSetupState:
                    errorText = this.activity.getString(R.string.a_problem_has_occurred_in_bbm);
                    errorDescriptionText = "";
                    break;
                // Reached for any other error, including the UnknownError fallback. The error name
                // is logged so that unmapped values show up in the log.
                default:
                    AppLogger.logInfo("Default Error title used for error  %s", error.name());

                    errorText = this.activity.getString(R.string.a_problem_has_occurred_in_bbm);
                    errorDescriptionText = "";
                    break;
            }
            // Both views are set on every run in the error state, so a later run overwrites the
            // previous title and description.
            this.activity.errorView.setText(errorText);
            this.activity.errorDescriptionView.setText(errorDescriptionText);
        }
    }
}
