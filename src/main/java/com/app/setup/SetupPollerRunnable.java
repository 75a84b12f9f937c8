/*
 * The posted step of SetupPoller that goes round the polling loop again.
 */
package com.app.setup;

import com.app.observable.LoadException;

final class SetupPollerRunnable implements Runnable {
  final SetupPoller poller;

  SetupPollerRunnable(SetupPoller poller) {
    this.poller = poller;
  }

  @Override
  public final void run() {
    // Cleared first so poll sees nothing pending and always schedules the next run; a
    // LoadException from poll is dropped.
    poller.running = false;

    try {
      SetupPoller.poll(poller);
    } catch (LoadException ignored) {
    }

  }
}
