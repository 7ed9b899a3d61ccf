/*
 * Sets up process-wide state as the application starts. It records the instance and start time in
 * AppState, installs a CrashHandler around the previous default uncaught-exception handler, and
 * submits a StartupTask to a one-thread executor whose Future is kept in AppState.initTask. A
 * daemon watchdog thread gets a Handler on the main Looper and an AtomicBoolean that its
 * WatchdogCondition shares. Engine arguments and a configurator are then written to EngineConfig
 * under its class lock, followed by an EngineDescriptor builder over a cached EntryMapper and the
 * covers directory name.
 */
package com.cyrodex.welvanor;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.coroutines.Dispatchers;

import unnamed.AppHelpers;
import unnamed.AppState;
import unnamed.CachedMapper;
import unnamed.CrashHandler;
import unnamed.EngineCache;
import unnamed.EngineConfig;
import unnamed.EngineDescriptor;
import unnamed.EntryMapper;
import unnamed.LaunchArgs;
import unnamed.Preconditions;
import unnamed.StartupTask;
import unnamed.WatchdogCondition;
import unnamed.WatchdogGuard;
import unnamed.WatchdogRunnable;
import unnamed.WatchdogState;

public final class WelvanorApplication extends Application {
	public static final int ZERO;

	static {
		ZERO = 0;
	}

	@Override public final void onCreate(){
		super.onCreate();
		AppState.app = this;
		AppState.startTime = System.currentTimeMillis();
		// The current default handler is read before being replaced, so CrashHandler is built with
		// whatever was installed earlier, possibly null.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(Thread.getDefaultUncaughtExceptionHandler()));

		var initExecutor = Executors.newSingleThreadExecutor();
		AppState.initTask = initExecutor.submit(new StartupTask((byte) 1));
		// shutdown lets the submitted task run to completion but accepts no more work.
		initExecutor.shutdown();

		// Start the main-thread watchdog only once per process
		if (WatchdogGuard.started.compareAndSet(false, true)){
			var mainLooper = Looper.getMainLooper();
			var handler = new Handler(mainLooper);
			var running = new AtomicBoolean(true);
			var condition = new WatchdogCondition(running, (byte) 7);
			var state = new WatchdogState();
			var watchdog = new Thread(new WatchdogRunnable(state, running, handler, condition, mainLooper, (byte) 1), "main-thread-watchdog");
			// A daemon thread does not keep the JVM alive.
			watchdog.setDaemon(true);
			watchdog.setPriority(Thread.MIN_PRIORITY);
			watchdog.start();
		}

		var dartArgs = LaunchArgs.getArgs();
		var previousDartArgs = EngineConfig.dartArgs;
		// Engine settings may only change while no audio service engine is cached
		synchronized (EngineConfig.class){
			if (EngineCache.getInstance().engines.get("audio_service_engine") != null){
				throw new IllegalStateException("Flutter engine arguments must be set before engine creation");
			}
			// A clone is stored rather than the object returned by getArgs.
			EngineConfig.dartArgs = dartArgs.clone();
		}
		var dispatcher = Dispatchers.getMain();
		var configurator = new Preconditions((byte) 13);
		synchronized (EngineConfig.class){
			if (EngineCache.getInstance().engines.get("audio_service_engine") != null){
				throw new IllegalStateException("The Flutter engine configurator must be set before engine creation");
			}
			EngineConfig.engineConfigurator = configurator;
		}

		// Reading the field forces CoverContentProvider's static initialization
		int coverProviderMarker = CoverContentProvider.INIT_MARKER;
		var fetcher = new CachedMapper(new EntryMapper(this, (byte) 4));
		EngineConfig.engineBuilder = new EngineDescriptor(fetcher, AppHelpers.getCoversDirName(this), (byte) 0);
		EngineConfig.checks = new Preconditions((byte) 14);
	}
}
