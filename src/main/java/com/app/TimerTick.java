/*
 * Runnable posted on ElapsedTimer's handler that compares the time since the timer's lastTick with
 * its interval. It reads lastTick and startTime but writes only running and startTime.
 */
package com.app;

final class TimerTick implements Runnable {

    final ElapsedTimer elapsedTimer;

    TimerTick(ElapsedTimer elapsedTimer) {
        this.elapsedTimer = elapsedTimer;
    }

    // Reschedules itself while ticks keep arriving; otherwise logs the elapsed time and resets.
    @Override
    public final void run() {
        long now = System.currentTimeMillis();
        long lastTick = this.elapsedTimer.lastTick;
        // Example: with interval 1000, a tick 400 ms ago keeps it running and checks again in 1000
        // ms, while a tick 1500 ms ago stops it.
        if (now - lastTick < this.elapsedTimer.interval) {
            this.elapsedTimer.running = true;
            this.elapsedTimer.handler.postDelayed(this.elapsedTimer.tickRunnable, this.elapsedTimer.interval);
        } else {
            this.elapsedTimer.running = false;
            lastTick = this.elapsedTimer.lastTick;
            long startTime = this.elapsedTimer.startTime;
            // Elapsed time ends at the last tick rather than now; for example, start 1000 and last
            // tick 4000 log 3000.
            lastTick -= startTime;
            // startTime is reset, but lastTick is left as it was.
            this.elapsedTimer.startTime = 0L;
            StringBuilder message = new StringBuilder();
            message = message.append("Timer ").append(this.elapsedTimer.name).append(" completed. Elapsed time: ");
            Long elapsed = Long.valueOf(lastTick);
            String text = message.append(elapsed).toString();
            AppLogger.logInfo(text);
        }

    }
}
