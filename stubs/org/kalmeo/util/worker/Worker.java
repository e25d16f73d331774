/* Stand-in for Kuix's Worker: runs the pushed tasks one after another on its own thread. */
package org.kalmeo.util.worker;

import java.util.Vector;

public class Worker implements Runnable {
	public static final Worker instance = new Worker();
	private final Vector tasks = new Vector();

	private Worker() {
		Thread thread = new Thread(this, "Worker");
		thread.setDaemon(true);
		thread.start();
	}

	public synchronized void pushTask(WorkerTask task) {
		tasks.addElement(task);
		notify();
	}

	public void run() {
		while (true) {
			WorkerTask task;
			synchronized (this) {
				while (tasks.isEmpty()) {
					try {
						wait();
					} catch (InterruptedException e) {
					}
				}
				task = (WorkerTask) tasks.elementAt(0);
				tasks.removeElementAt(0);
			}
			if (!task.run()) {
				pushTask(task);
			}
		}
	}
}
