/*
 * Turns analytics event processing and control operations into task objects and submits them to
 * one executor. Each task receives this instance. Only processEventSync waits for its task to
 * finish. Failures are logged rather than thrown.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;

class ProgressFetcher implements EventsStorageListener {
	final Kit kit;
	final Context context;
	final EventsSource events;
	final QueueFile queueFile;
	final SessionCreator sessionCreator;
	final ScheduledExecutorService executorService;
	final SessionFinisher sessionFinisher;
	/**
	 * Not final; starts as a DefaultEventsStrategy.
	 */
	EventsStrategy strategy = new DefaultEventsStrategy();

	public ProgressFetcher(Kit kit, Context context, EventsSource events, QueueFile queueFile, SessionCreator sessionCreator,
	                       ScheduledExecutorService executorService, SessionFinisher sessionFinisher) {
		this.kit = kit;
		this.context = context;
		this.events = events;
		this.queueFile = queueFile;
		this.sessionCreator = sessionCreator;
		this.executorService = executorService;
		this.sessionFinisher = sessionFinisher;
	}

	public void processEventAsync(SessionEvent.Builder event) {
		processEvent(event, false, false);
	}

	public void processEventAndRollOver(SessionEvent.Builder event) {
		processEvent(event, false, true);
	}

	public void processEventSync(SessionEvent.Builder event) {
		processEvent(event, true, false);
	}

	public void setAnalyticsSettings(Settings settings, String appBuildVersion) {
		executeAsync(new SettingsTask(this, settings, appBuildVersion));
	}

	public void flushEvents() {
		executeAsync(new FlushTask(this));
	}

	public void disable() {
		executeAsync(new DisableTask(this));
	}

	private void executeSync(Runnable command) {
		try {
			// get() blocks the caller until the task ends. A failure inside the task arrives
			// wrapped and is logged here, as is an interruption.
			executorService.submit(command).get();
		} catch (Exception e) {
			LogProvider.getLogger().logError("Answers", "Failed to run events task", e);
		}
	}

	public void enable() {
		executeAsync(new EnableTask(this));
	}

	/**
	 * A roll-over notification is handled on the executor through a RollOverTask.
	 */
	@Override
	public void onRollOver(String sessionId) {
		executeAsync(new RollOverTask(this));
	}

	/**
	 * The public callers use (false, false) for asynchronous processing, (false, true) for
	 * asynchronous processing with a file roll-over, and (true, false) for blocking processing.
	 */
	void processEvent(final SessionEvent.Builder event, final boolean flushSynchronously,
	       final boolean rollFileOver) {
		Runnable eventsTask = new ProcessEventTask(this, event, rollFileOver);
		if (flushSynchronously) {
			executeSync(eventsTask);
		} else {
			executeAsync(eventsTask);
		}
	}

	private void executeAsync(Runnable command) {
		try {
			// The returned Future is not kept, so a failure inside the task is not seen here; only
			// a failure to submit is logged.
			executorService.submit(command);
		} catch (Exception e) {
			LogProvider.getLogger().logError("Answers", "Failed to submit events task", e);
		}
	}
}
