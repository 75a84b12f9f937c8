package com.app.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app outside of {@code mvn test}: runs {@link LaunchScreen} once under Robolectric,
 * which launches the manifest's launcher Activity, prints the screen reached and saves a PNG.
 * Run with {@code mvn -q test-compile exec:java}; {@code -Dstart.out=FILE} sets the PNG.
 */
public final class Start {
    private Start() {}

    public static void main(String[] args) {
        Result result = new JUnitCore().run(LaunchScreen.class);
        for (Failure failure : result.getFailures()) {
            System.err.println("FAILED: " + failure.getTestHeader());
            System.err.println(failure.getTrace());
        }
        // Robolectric leaves a non-daemon main thread behind that exec:java would wait for.
        System.out.flush();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
