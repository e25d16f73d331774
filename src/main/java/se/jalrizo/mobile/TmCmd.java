/*
 * Turns the action strings of the app's buttons into visits. onMessage first closes the open
 * popup, which releases the thread waiting in TmAlerts.alertBlocking. It then finds or builds a
 * visit from the arguments and hands it to VisitPage to start. getActionString builds the string
 * that a button carries.
 */
package se.jalrizo.mobile;

import org.kalmeo.util.frame.Frame;

import se.jalrizo.mobile.dm800.data.PersonInfo;
import se.jalrizo.mobile.dm800.data.Visit;
import se.jalrizo.mobile.ui.Texts;
import se.jalrizo.mobile.ui.TmAlerts;
import se.jalrizo.mobile.ui.visit.VisitPage;

/**
 * The commands of the app's buttons, and their handling. Each command closes the popup it came from;
 * the argument "RFID" tells that a tag confirmed the visit.
 */
public class TmCmd implements Frame {
	public static final String StartVisit = "StartVisit";
	public static final String NewUnplannedVisit = "NewUnplannedVisit";
	public static final String Close = "Close";

	/**
	 * Writes cmd and its args as a call: StartVisit with {"k1", "RFID"} gives
	 * "StartVisit(k1,RFID)", and no args give "StartVisit()".
	 */
	public static String getActionString(String cmd, String[] args) {
		StringBuffer sb = new StringBuffer(cmd).append('(');
		for (int i = 0; i < args.length; i++) {
			sb.append(i > 0 ? "," : "").append(args[i]);
		}
		return sb.append(')').toString();
	}

	public void onMessage(Object identifier, Object[] args) {
		// Close matches no branch below, so for that command closing the popup is all that
		// happens.
		TmAlerts.close();
		Visit visit = null;
		if (StartVisit.equals(identifier)) {
			visit = VisitHandler.get().findVisitByKey((String) args[0]);
		} else if (NewUnplannedVisit.equals(identifier)) {
			visit = new Visit();
			visit.name = Texts.UNPLANNED_VISIT;
			// The person key is optional; an unknown key leaves the new visit's empty PersonInfo
			// in place.
			PersonInfo pInfo = args.length > 0 ? VisitHandler.get().findPersonInfoByKey((String) args[0]) : null;
			if (pInfo != null) {
				visit.pInfo = pInfo;
			}
		}
		if (visit != null) {
			// An unknown visit key leaves visit null, so nothing starts. A visit counts as
			// tag-confirmed only when "RFID" is the second argument.
			VisitPage.get().startVisit(visit, args.length > 1 && "RFID".equals(args[1]));
		}
	}
}
