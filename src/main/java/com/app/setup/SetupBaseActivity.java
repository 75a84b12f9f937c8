/*
 * Base for the setup screens, which form a chain driven by the shared setup state. Each screen
 * asks the state which activity comes next and either opens it as a child or replaces itself with
 * it. When the state has no activity, it finishes with result 202. An exit uses result 100, and
 * both codes are passed up through every parent opened with launchNext.
 */
package com.app.setup;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.google.common.base.Optional;

public class SetupBaseActivity extends Activity {
  private SetupManager stateMachine;

  /**
   * The explicit intent is built from the state's class-name string; STATE_MAIN_UI has an empty
   * name and yields absent.
   */
  public static Optional<Intent> intentFor(Context context, SetupState state) {
    Intent result;
    Optional optional;
    if (state.hasActivity()) {
      result = new Intent();
      result.setComponent(new ComponentName(context, state.getActivityClassName()));
      optional = Optional.of(result);
    } else {
      optional = Optional.absent();
    }

    return optional;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.stateMachine = Alaska.getInstance().getSetupState();
  }

  private SetupState currentState() {
    return this.stateMachine.getActiveScreen().state;
  }

  /**
   * The child is opened with request code 0, which onActivityResult needs in order to pass its
   * outcome up.
   */
  protected final void launchNext() {
    SetupState state = this.currentState();
    Optional<Intent> optional = intentFor(this, state);
    if (optional.isPresent()) {
      AppLogger.logLifecycleEvent(
          "Launching nested activity " + state.getActivityClassName(), this.getClass());
      this.startActivityForResult(optional.get(), 0);
      this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    } else {
      this.finishWithSuccess();
    }
  }

  protected final void replaceWithNext() {
    SetupState state = this.currentState();
    Optional<Intent> optional = intentFor(this, state);
    if (optional.isPresent()) {
      Intent result = optional.get();
      // The flag hands this activity's result target to the new one, so a 100 or 202 from the
      // replacement reaches whichever activity opened this one.
      result.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
      AppLogger.logLifecycleEvent(
          "Replacing activity with " + state.getActivityClassName(), this.getClass());
      this.startActivity(result);
      this.finish();
      this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    } else {
      this.finishWithSuccess();
    }
  }

  protected final void exitWithCode() {
    AppLogger.logLifecycleEvent("Exiting activity", this.getClass());
    // 100 means exit and 202 means success; callers upstream compare these exact values.
    this.setResult(100);
    this.finish();
    this.overridePendingTransition(0, 0);
  }

  protected final void finishWithSuccess() {
    AppLogger.logLifecycleEvent("Returning success from activity", this.getClass());
    this.setResult(202);
    this.finish();
    this.overridePendingTransition(0, 0);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    AppLogger.logLifecycleEvent("onActivityResult", this.getClass());
    // Any other result code, such as a plain back press from the child, leaves this screen open
    // instead of closing it.
    if (requestCode == 0) {
      if (resultCode == 100) {
        this.exitWithCode();
      } else if (resultCode == 202) {
        this.finishWithSuccess();
      }
    }

  }
}
