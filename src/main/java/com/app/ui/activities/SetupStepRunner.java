/*
 * Callback that moves StartupActivity on once setup is no longer pending. It starts the setup
 * screen for the active state, or the main activity when no setup intent exists, and then marks
 * startup as handled. It returns false while the state is pending and true once it has acted.
 */
package com.app.ui.activities;

import android.content.Intent;
import android.os.SystemClock;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.setup.SetupBaseActivity;
import com.app.setup.SetupState;
import com.app.observable.BooleanCallback;
import com.google.common.base.Optional;

final class SetupStepRunner implements BooleanCallback {
   final StartupActivity activity;

   SetupStepRunner(StartupActivity activity) {
      this.activity = activity;
   }

   @Override
   public final boolean call() {
      SetupState state = ((Alaska)this.activity.getApplication()).getSetupState().getActiveScreen().state;
      boolean handled;
      if(state == SetupState.STATE_PENDING) {
         handled = false;
      } else {
         Optional<Intent> setupIntent = SetupBaseActivity.intentFor(this.activity, state);
         if(setupIntent.isPresent()) {
            AppLogger.logInfo("Starting setup from StartupActivity", this.getClass());
            Intent intent = setupIntent.get();
            intent.addFlags(65536);
            if(state == SetupState.STATE_BBID_REGISTRATION) {
               // Example: if the screen was first shown 500 ms ago, remaining is 1500 and is sent
               // as the extra; at 2500 ms elapsed no extra is added.
               long elapsed = SystemClock.elapsedRealtime() - this.activity.firstDisplayTime;
               long remaining = 2000L - elapsed;
               // Keep the spinner up for at least two seconds in total.
               if(elapsed < 2000L) {
                  intent.putExtra("IDS_ACTIVITY_BBM_SPINNER_DELAY", (int)remaining);
               }
            }

            // The setup screen is started for a result with request code 0.
            this.activity.startActivityForResult(intent, 0);
         } else {
            this.activity.launchMainActivity();
         }

         // Both branches reach this line, so startup counts as handled whether a setup screen or
         // the main activity was launched.
         StartupActivity.markStartupHandled(this.activity);
         handled = true;
      }

      return handled;
   }
}
