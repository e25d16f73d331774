package se.jalrizo.mobile.ui;

import org.kalmeo.util.worker.WorkerTask;

import se.jalrizo.mobile.EventLog;

/**
 * A worker task whose failure is logged instead of stopping the worker.
 */
public abstract class TmWorkerTask implements WorkerTask {

	public abstract boolean runProtected() throws Exception;

	public boolean run() {
		try {
			return runProtected();
		} catch (Throwable e) {
			EventLog.addError("Task failed.", e);
			return true;
		}
	}
}
