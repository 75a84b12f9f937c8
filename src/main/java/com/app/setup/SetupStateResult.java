/*
 * Pairs a setup state with an error code that defaults to NoError. Equality and the hash cover
 * both fields.
 */
package com.app.setup;

import com.app.SetupStateError;

public final class SetupStateResult {
  public final SetupState state;
  private SetupStateError error = SetupStateError.NoError;

  public SetupStateResult(SetupState state) {
    this.state = state;
  }

  /**
   * The only way to set a non-default error; the result always carries STATE_ERROR.
   */
  public static SetupStateResult errorState(SetupStateError error) {
    SetupStateResult result = new SetupStateResult(SetupState.STATE_ERROR);
    result.error = error;
    return result;
  }

  @Override
  public final int hashCode() {
    // hash = 31 * (31 + hash(state)) + hash(error), with null counting as 0, which matches the
    // fields equals compares.
    int hash = 31 + (this.state == null ? 0 : this.state.hashCode());
    hash = hash * 31 + (this.error == null ? 0 : this.error.hashCode());
    return hash;
  }

  @Override
  public final boolean equals(Object obj) {
    boolean result = true;
    if (this == obj) {
      return result;
    } else if (obj == null) {
      result = false;
      return result;
    } else if (this.getClass() != obj.getClass()) {
      result = false;
      return result;
    }
    SetupStateResult other = (SetupStateResult) obj;
    // Both fields are compared by identity with !=, so two results are equal only when they hold
    // the same state and the same error object.
    if (this.error != other.error) {
      result = false;
    } else {
      if (this.state != other.state) {
        result = false;
      }
    }

    return result;
  }
}
