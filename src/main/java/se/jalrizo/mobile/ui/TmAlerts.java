/*
 * Shows one popup at a time and lets a worker thread wait on it. alertBlocking and close share the
 * blocking field under the class monitor, so a close from the UI thread wakes the waiter.
 */
package se.jalrizo.mobile.ui;

import org.kalmeo.kuix.widget.PopupBox;
import org.kalmeo.kuix.widget.Widget;

public class TmAlerts {
	private static PopupBox blocking;

	/**
	 * Shows the popup and blocks the calling thread until close() closes it.
	 */
	public static void alertBlocking(Widget popup) {
		synchronized (TmAlerts.class) {
			blocking = (PopupBox) popup;
			blocking.show();
			// Loops until blocking no longer refers to this popup, whether close cleared it or
			// another alertBlocking replaced it. Interrupts are swallowed and the wait resumes.
			while (blocking == popup) {
				try {
					TmAlerts.class.wait();
				} catch (InterruptedException e) {
				}
			}
		}
	}

	public static synchronized void close() {
		if (blocking != null) {
			blocking.remove();
			blocking = null;
			TmAlerts.class.notifyAll();
		}
	}
}
