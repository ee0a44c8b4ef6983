package com.oblavel.notificationnotes;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** main() for starting the app outside surefire: runs RunApp (a Robolectric-run class) with JUnitCore. */
public final class RunAppMain {
    public static void main(String[] args) {
        Result r = new JUnitCore().run(RunApp.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
