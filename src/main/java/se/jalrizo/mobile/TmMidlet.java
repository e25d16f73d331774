package se.jalrizo.mobile;

import javax.microedition.midlet.MIDlet;

import org.kalmeo.kuix.core.Kuix;

/**
 * The app: logs in the JAD's Operator, listens for tags and handles the commands of its buttons.
 */
public class TmMidlet extends MIDlet {

	protected void startApp() {
		String operator = getAppProperty("Operator");
		if (operator != null) {
			SessionHandler.get().login(operator);
		}
		NfcHandler.startListener();
		if (!NfcHandler.isNfcPresent()) {
			NfcHandler.get().startMyMaxThread();
		}
		Kuix.pushFrame(new TmCmd());
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
