/*
 * Listens on a connection for setupError messages and publishes the parsed SetupStateError in
 * setupErrorState, which starts absent. onReset leaves the last error in place.
 */
package com.app;

import com.calvilio.events.ConnectionApi;
import com.calvilio.events.Message;
import com.calvilio.events.MessageListener;
import com.app.util.ObservableValue;
import com.google.common.base.Optional;

public final class SetupErrorTracker implements MessageListener {
   public final ObservableValue<Optional<SetupStateError>> setupErrorState = new ObservableValue<>(Optional.absent());

   public SetupErrorTracker(ConnectionApi connection) {
      // Registering in the constructor lets messages arrive before the constructor returns.
      connection.addListener(this);
   }

   @Override
   public final void onReset() {
   }

   @Override
   public final void onMessage(Message message) {
      if(message.getType().equals("setupError")) {
         // Text that matches no constant becomes UnknownError rather than an exception.
         SetupStateError error = SetupStateError.fromString(message.getData().optString("error"));
         ObservableValue errorState = this.setupErrorState;
         errorState.setValue(Optional.of(error));
      }

   }
}
