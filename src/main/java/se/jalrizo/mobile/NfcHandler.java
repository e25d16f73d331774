package se.jalrizo.mobile;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import org.kalmeo.kuix.widget.TextArea;
import org.kalmeo.kuix.widget.Widget;
import org.kalmeo.util.worker.Worker;

import se.jalrizo.mobile.dm800.data.PersonInfo;
import se.jalrizo.mobile.dm800.data.Visit;
import se.jalrizo.mobile.ui.PopupWithButtons;
import se.jalrizo.mobile.ui.Texts;
import se.jalrizo.mobile.ui.TmAlerts;
import se.jalrizo.mobile.ui.TmWorkerTask;
import se.jalrizo.mobile.ui.UiUtil;
import se.jalrizo.mobile.ui.visit.VisitPage;
import se.jalrizo.mobile.util.CalendarUtil;
import se.jalrizo.mobile.util.StringUtil;

/**
 * Turns a detected tag UID into visit actions on screen. UIDs reach handleTagDetection from the
 * loop started by startMyMaxThread, which repeatedly accepts a Bluetooth reader and reads one UID.
 * Each detection records the UID and time. For a logged-in session, it then either ends the visit
 * already running for that tag or opens a blocking popup with visit choices.
 */
public class NfcHandler {
	static NfcHandler onlyInstance;
	String lastDetectedUid;
	Date lastDetectionTime;
	
	public NfcHandler() {
	}
	
	/**
	 * handleTagDetection reads onlyInstance directly, so this or startListener must run before any
	 * detection.
	 */
	public static NfcHandler get() {
		if (onlyInstance == null) {
			onlyInstance = new NfcHandler();
		}
		return onlyInstance;
	}
	
	public String getLastDetectedUid() {
		return lastDetectedUid;
	}
	
	public Date getLastDetectionTime() {
		return lastDetectionTime;
	}
	
	/**
	 * Any Throwable from loading the contactless API class, including a missing-class error,
	 * counts as no NFC.
	 */
	public static boolean isNfcPresent() {
		try {
			Class.forName("javax.microedition.contactless.DiscoveryManager");
			return true;
		} catch (Throwable e) {
			return false;
		}
	}
	
	public static void startListener() {
		get();
	}

	public static void handleTagDetection(String detectedUid) {
		EventLog.add("Handling Tag: " + detectedUid); 
		
		// Stored before the login check, so the UID and time are kept even without a session.
		onlyInstance.lastDetectedUid = detectedUid;
		onlyInstance.lastDetectionTime = CalendarUtil.getTime();

		if (!SessionHandler.get().isLoggedIn()) {
			return;
		}

		{
			// If the same visit for this tag is active then just close it.
			Visit shownVisit = VisitPage.get().getVisit();
			// Matches only a started, unfinished visit whose person's rfid equals the tag. The
			// page is shown, the visit is ended on the worker queue, and no popup is built.
			if (shownVisit != null && detectedUid.equals(shownVisit.pInfo.rfid) && shownVisit.isStarted() && !shownVisit.isFinished()) {
				EventLog.add("A matching visit is already started. Ending the visit.");
				if (!VisitPage.get().isShown()) {
					VisitPage.get().show();
				}
				Worker.instance.pushTask(new TmWorkerTask() {
					public boolean runProtected() {
						VisitPage.get().endVisit(false);
						return true;
					}
				});
				return;
			}
		}
		
		EventLog.add("Searching for PersonInfo with tag...");
		PersonInfo pInfo = VisitHandler.get().findPersonInfoByRFID(onlyInstance.lastDetectedUid);
		
		Widget popup = new PopupWithButtons();
		if (pInfo != null) {
			popup.add(new TextArea().setText(Texts.ALERT_KNOWN_NFC_TAG_DETECTED_1+ ' ' + pInfo.getName() + ' ' + Texts.ALERT_NFC_TAG_DETECTED_2));
		} else {
			popup.add(new TextArea().setText(Texts.ALERT_UNKNOWN_NFC_TAG_DETECTED_1+ ' ' + detectedUid + ' ' + Texts.ALERT_NFC_TAG_DETECTED_2));
		}

		// Button order is first planned visit, second planned visit, a new unplanned visit for
		// this person, then back; further planned visits get no button. An unknown tag gets only
		// the unplanned-visit button, without a person key, and back.
		if (pInfo != null) {
			EventLog.add("Found PersonInfo with tag.");
			Vector plannedVisits = VisitHandler.get().findPlannedVisitsByPersonInfo(pInfo);
			
			if (plannedVisits.size() > 0) {
				EventLog.add("Found a planned visit.");
				Visit v = (Visit) plannedVisits.elementAt(0);
				popup.add(UiUtil.createButton(getVisitButtonName(v), TmCmd.getActionString(TmCmd.StartVisit, new String[] {v.getKey(), "RFID"})));
			} else {
				EventLog.add("Didn't find any planned visits.");
			}
			if (plannedVisits.size() > 1) {
				EventLog.add("Found more than one visit.");
				Visit v = (Visit) plannedVisits.elementAt(1);
				popup.add(UiUtil.createButton(getVisitButtonName(v), TmCmd.getActionString(TmCmd.StartVisit, new String[] {v.getKey(), "RFID"})));
			}
			popup.add(UiUtil.createButton(Texts.CMD_NEW_UNPLANNED_VISIT, TmCmd.getActionString(TmCmd.NewUnplannedVisit, new String[] {pInfo.getKey(), "RFID"})));
			
		} else {
			EventLog.add("Didn't find any matching PersonInfo.");
			popup.add(UiUtil.createButton(Texts.CMD_NEW_UNPLANNED_VISIT, TmCmd.NewUnplannedVisit));
		}
		
		popup.add(UiUtil.createButton(Texts.CMD_BACK, TmCmd.Close));
		TmAlerts.alertBlocking(popup);
	}
	
	private static String getVisitButtonName(Visit v) {
		StringBuffer sb = new StringBuffer(CalendarUtil.getFormattedTime(v.getStartTime()));
		sb.append(" ").append(v.getName());
		return StringUtil.limit(sb.toString(), 20);
	}
	
	/**
	 * Skips entries that are not Visit objects or have no person or rfid, and returns null when
	 * none qualifies.
	 */
	public String getFirstPlannedVisitTagUid() {
		Vector plannedList = VisitHandler.get().getPlannedVisits();
		for (int i = 0; i<plannedList.size(); i++) {
			Object o = plannedList.elementAt(i);
			if (o instanceof Visit) {
				Visit v = (Visit)o;
				if (v.pInfo != null && v.pInfo.rfid != null) {
					
					return v.pInfo.rfid;
				}
			}
		}
		return null;
	}
	
	public void startMyMaxThread() {
		Thread t = new Thread(new Runnable() {
			public void run() {
				// Loops forever: each pass waits 2 s and then uses a new MyMaxTagHandler, since
				// connectAndGetUID closes its connection. An IOException is logged and the next
				// pass starts, and an interrupted sleep is ignored.
				while(true) {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
					}
					
					MyMaxTagHandler tagHandler = new MyMaxTagHandler();
					
					EventLog.add("Setting up server.");
					
					try {
						if (tagHandler.StartAndListen()) {
							EventLog.add("Accepted connection.");
							String uid = tagHandler.connectAndGetUID();
							EventLog.add("UID = " + uid);
							
							if (uid != null) {
								// Runs on this background thread.
								NfcHandler.handleTagDetection(uid);
							}
						} else {
							EventLog.add("Failed setting up server.");
						}
					} catch(IOException e) {
						EventLog.addError("Failed to handle connection.",e);
					}
				}
			}
		});
		t.start();
	}
}
