/*
 * Drives NfcHandler's tag handling against a fixed plan, with memory record stores and no
 * Bluetooth. tap runs handleTagDetection on its own thread, because that call stays blocked while
 * its popup is open, until press closes it. The singletons keep their state across tests, so
 * planVisits logs anna in and installs fresh visits before each test. The plan gives person p1
 * three visits on tag 04aa, and gives p0 one visit with no tag.
 */
package se.jalrizo.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.widget.Button;
import org.kalmeo.kuix.widget.TextArea;
import org.kalmeo.kuix.widget.Widget;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.util.MemoryRecordStoreManager;

import se.jalrizo.mobile.dm800.data.Visit;
import se.jalrizo.mobile.dm800.data.VisitList;
import se.jalrizo.mobile.storage.VisitStorage;
import se.jalrizo.mobile.ui.visit.VisitPage;
import se.jalrizo.mobile.util.CalendarUtil;

public class NfcHandlerTest {
	/**
	 * Shared by tap and press, so that press can join the thread tap started.
	 */
	private static Thread reader;
	private Visit morning;
	private Visit noon;

	@BeforeClass
	public static void startApp() {
		Common common = new Common(null);
		common.setRecordStoreManager(new MemoryRecordStoreManager());
		MIDletBridge.setMicroEmulator(common);
		// Only the listener is started, with no reader thread, so tags arrive only through direct
		// handleTagDetection calls.
		NfcHandler.startListener();
		Kuix.pushFrame(new TmCmd());
	}

	@Before
	public void planVisits() {
		SessionHandler.get().login("anna");
		VisitList plan = new VisitList();
		plan.addElement(visit("v0", "p0", null));
		morning = visit("v1", "p1", "04aa");
		plan.addElement(morning);
		noon = visit("v2", "p1", "04aa");
		plan.addElement(noon);
		plan.addElement(visit("v3", "p1", "04aa"));
		VisitHandler.get().setPlannedVisits(plan);
	}

	private static Visit visit(String id, String personKey, String rfid) {
		Visit v = new Visit();
		v.id = id;
		v.name = "Morning care and medicine " + id;
		// Eight hours past the epoch. The shown time depends on the default time zone, so tests
		// format it with CalendarUtil instead of writing it out.
		v.startTime = new Date(8 * 3600000L);
		v.pInfo.key = personKey;
		v.pInfo.name = "Berg " + personKey;
		v.pInfo.rfid = rfid;
		return v;
	}

	/** Taps the tag on a reader thread; returns the popup's texts and button labels, one a line. */
	private static String tap(String uid) throws InterruptedException {
		reader = new Thread(() -> NfcHandler.handleTagDetection(uid));
		reader.start();
		while (Kuix.getPopup() == null) {
			Thread.sleep(20);
		}
		StringBuffer shown = new StringBuffer();
		for (int i = 0; i < Kuix.getPopup().getChildren().size(); i++) {
			Widget w = (Widget) Kuix.getPopup().getChildren().elementAt(i);
			// A button's label is its first child TextArea, while plain texts are TextAreas
			// themselves.
			shown.append(((TextArea) (w instanceof Button ? w.getChildren().elementAt(0) : w)).getText()).append('\n');
		}
		// The handler thread must still be waiting on the open popup.
		assertTrue(reader.isAlive());
		return shown.toString();
	}

	private static void press(int button) throws InterruptedException {
		// The tests' choices show that press counts only the popup's buttons, from 1. With a known
		// tag, 1 is the first visit and 3 is New unplanned visit; with an unknown tag, 2 is Back.
		Kuix.press(button);
		assertNull(Kuix.getPopup());
		reader.join();
	}

	@Test
	public void withNobodyLoggedInTheTagIsOnlyRecorded() {
		// A null operator makes isLoggedIn false, so the call returns at once without a popup.
		SessionHandler.get().login(null);
		NfcHandler.handleTagDetection("04aa");
		assertEquals("04aa", NfcHandler.get().getLastDetectedUid());
		assertNotNull(NfcHandler.get().getLastDetectionTime());
		assertNull(Kuix.getPopup());
	}

	@Test(timeout = 20000)
	public void knownTagOffersTwoPlannedVisitsAndSecondTapEndsTheStartedOne() throws Exception {
		String time = CalendarUtil.getFormattedTime(morning.startTime);
		// Only two of p1's three open visits are listed. Each shows its start time and the first
		// 14 characters of its name, followed by the two fixed buttons.
		assertEquals("The tag of Berg p1 was read.\n" + time + " Morning care a\n" + time + " Morning care a\n"
				+ "New unplanned visit\nBack\n", tap("04aa"));
		press(1);
		assertSame(morning, VisitPage.get().getVisit());
		assertTrue(VisitPage.get().isShown() && morning.isStarted() && !morning.hasException());
		assertEquals("anna", morning.getOperator());
		// Once morning has started, noon is the first visit still open for p1.
		assertEquals(noon.getKey(), ((Visit) VisitHandler.get().findPlannedVisitsByPersonInfo(morning.pInfo).elementAt(0)).getKey());

		// Called on the test thread: with morning shown, a second tap of its tag ends it, and the
		// test polls until morning has an end time.
		NfcHandler.handleTagDetection("04aa");
		while (!morning.isFinished()) {
			Thread.sleep(20);
		}
		// Reloading by storage id checks that the end was saved, not only set in memory.
		Visit stored = VisitStorage.get().getVisit(morning.getStorageId());
		assertEquals(morning.getStartTime(), stored.getStartTime());
		assertEquals(morning.getEndTime(), stored.getEndTime());
		assertEquals("Berg p1", stored.getPersonName());
	}

	@Test(timeout = 20000)
	public void newUnplannedVisitIsForThePersonOfAKnownTag() throws Exception {
		tap("04aa");
		// Button 3 is New unplanned visit, after the two listed visits.
		press(3);
		Visit started = VisitPage.get().getVisit();
		assertEquals("Berg p1", started.getPersonName());
		assertTrue(started.isStarted() && !started.hasException());
	}

	@Test(timeout = 20000)
	public void unknownTagOffersANewVisitForNobody() throws Exception {
		assertEquals("Unknown tag 0bad was read.\nNew unplanned visit\nBack\n", tap("0bad"));
		press(1);
		Visit started = VisitPage.get().getVisit();
		assertNull(started.getPersonName());
		// No known tag confirmed it, so the visit starts with an exception and without a person
		// name.
		assertTrue(started.isStarted() && started.hasException());
		assertEquals(started.getStartTime(), VisitStorage.get().getVisit(started.getStorageId()).getStartTime());
	}

	@Test(timeout = 20000)
	public void backClosesThePopupAndStartsNothing() throws Exception {
		// May be null or a visit left by an earlier test, since test order is not fixed; either
		// way it must not change.
		Visit shown = VisitPage.get().getVisit();
		tap("0bad");
		press(2);
		assertSame(shown, VisitPage.get().getVisit());
		assertFalse(morning.isStarted());
	}

	@Test
	public void firstPlannedVisitTagIsTheFirstThatHasOne() {
		// v0 has no tag, so the first tagged planned visit is v1, with 04aa.
		assertEquals("04aa", NfcHandler.get().getFirstPlannedVisitTagUid());
	}
}
