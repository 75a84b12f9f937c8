/*
 * Base class for a one-shot stream reply. A success passes its bytes to onBytes, while a stream
 * error is only logged; both end the handler. Any other message leaves it open, and a call after
 * it has finished fails the state check.
 */
package com.calvilio.imagecache;

import com.app.AppLogger;
import com.calvilio.events.Message;
import com.google.common.base.Preconditions;

public abstract class ByteStreamHandler {
   private boolean finished = false;

   public final void handleResponse(Message message) {
      Preconditions.checkState(!this.finished);
      if(message.isSuccess()) {
         this.finished = true;
         this.onBytes(message.getBytes());
      } else if(message.getType().equals("streamError")) {
         AppLogger.logWarningMessage("Stream error :(", new Object[0]);
         this.finished = true;
      }

   }

   protected abstract void onBytes(byte[] bytes);
}
