/*
 * A BackgroundTask that runs SetupPoller.poll on its poller, the entry point alongside the posted
 * runnable.
 */
package com.app.setup;

import com.app.observable.BackgroundTask;

final class SetupPollerTask extends BackgroundTask {
  final SetupPoller poller;

  SetupPollerTask(SetupPoller poller) {
    super();
    this.poller = poller;
  }

  @Override
  protected final void execute() {
    SetupPoller.poll(poller);
  }
}
