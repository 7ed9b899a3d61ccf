package com.cyrodex.welvanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppState;
import unnamed.CrashHandler;
import unnamed.EngineConfig;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startsTheAppAndAnswersTheDartSide() throws Exception {
        List<String> printed = new ArrayList<>();
        DartSide dart = new DartSide(printed::add);

        WelvanorApplication app = (WelvanorApplication) RuntimeEnvironment.getApplication();
        assertSame(app, AppState.app);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertTrue(EngineConfig.engineBuilder != null && EngineConfig.checks != null);
        AppState.initTask.get();

        assertEquals(List.of(), dart.messenger.registered);
        assertEquals("<- no handler: nothing is registered on nobody/here", dart.line("nobody/here ping {\"a\": 1}"));
    }
}
