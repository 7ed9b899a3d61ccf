/*
 * The start: runs the app under Robolectric (the Application, then MainActivity), prints the
 * channels it registered, then plays the Dart side with the calls file given as the argument.
 */
package com.cyrodex.welvanor;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public final class Start {
    public static void main(String[] args) {
        System.setProperty("welvanor.calls", args.length > 0 ? args[0] : "");
        org.junit.runner.Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            failure.getException().printStackTrace();
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        DartSide dart = new DartSide(System.out::println);
        System.out.println("channels registered: " + dart.messenger.registered);
        String calls = System.getProperty("welvanor.calls", "");
        if (!calls.isEmpty()) {
            for (String line : Files.readAllLines(Paths.get(calls))) {
                dart.line(line);
            }
        }
        System.out.flush();
    }
}
