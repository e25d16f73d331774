/* Stand-in for Kuix's WorkerTask: run() returns true when the task is done, false to be run again. */
package org.kalmeo.util.worker;

public interface WorkerTask {
	boolean run();
}
