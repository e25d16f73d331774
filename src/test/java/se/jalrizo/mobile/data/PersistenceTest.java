/*
 * Checks that visits, alarms, their light copies, the lists holding them and the key settings
 * survive serialization and the record store. Floggy runs against MicroEmulator's in-memory record
 * stores. copy pushes one object's bytes through a fresh object's __deserialize. The light copies
 * are then checked to reach their complete objects again through storage.
 */
package se.jalrizo.mobile.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import net.sourceforge.floggy.persistence.PersistableManager;
import net.sourceforge.floggy.persistence.impl.__Persistable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.util.MemoryRecordStoreManager;

import se.jalrizo.mobile.dm800.data.AlarmInfo;
import se.jalrizo.mobile.dm800.data.LatestAlarmList;
import se.jalrizo.mobile.dm800.data.Visit;
import se.jalrizo.mobile.dm800.data.VisitList;
import se.jalrizo.mobile.storage.AlarmInfoStorage;
import se.jalrizo.mobile.storage.VisitStorage;
import se.jalrizo.mobile.util.CalendarUtil;

public class PersistenceTest {

	@BeforeClass
	public static void useMemoryRecordStores() {
		Common common = new Common(null);
		common.setRecordStoreManager(new MemoryRecordStoreManager());
		MIDletBridge.setMicroEmulator(common);
	}

	private static __Persistable copy(__Persistable from, __Persistable to) throws Exception {
		// Reads straight into a fresh object, so any order mismatch between the two methods shows
		// up as wrong fields.
		to.__deserialize(from.__serialize(), false);
		return to;
	}

	private static Visit visit(String id, String name) {
		Visit v = new Visit();
		v.id = id;
		v.name = name;
		v.operator = "anna";
		v.pInfo.name = "Berg";
		v.startTime = new Date(1000000L);
		return v;
	}

	@Test
	public void lightVisitMirrorsItsVisitAndLoadsItBack() throws Exception {
		// With no id, the key falls back to the start time as a date-time string.
		Visit visit = visit(null, "Lunch");
		visit.started = true;
		visit.endTime = new Date(2000000L);
		// Saved first so the visit has a storage id for getCompleteVisit to load later.
		VisitStorage.get().save(visit);
		LightVisit light = LightVisit.newLightVisit(visit);
		assertSame(visit.lightVisit, light);
		assertEquals(CalendarUtil.getDateTimeString(visit.startTime), light.getKey());
		assertTrue(light.equals(visit) && light.isFinished());
		// A visit with a different id does not equal this light copy, even with the same name and
		// times.
		assertFalse(light.equals(visit("other", "Lunch")));

		LightVisit read = (LightVisit) copy(light, new LightVisit());
		assertEquals("Berg", read.getPersonName());
		assertEquals(visit.getEndTime(), read.getEndTime());
		assertEquals(light.getKey(), read.getKey());
		Visit complete = read.getCompleteVisit();
		assertEquals("Lunch", complete.getName());
		assertSame(read, complete.lightVisit);
		// No record has this id, so loadPersistable catches the failure and returns null.
		assertNull(VisitStorage.get().getVisit(complete.getStorageId() + 1));

		visit.id = "v7";
		// Once the visit has an id, syncing the existing light copy switches its key to that id.
		LightVisit.syncLightVisit(visit);
		assertEquals("v7", light.getKey());
	}

	@Test
	public void visitListKeepsItsVisits() throws Exception {
		VisitList list = new VisitList();
		list.addElement(visit("v1", "Breakfast"));
		list.addElement(visit("v2", "Dinner"));
		VisitList read = (VisitList) copy(list, new VisitList());
		assertEquals(list.toString(), read.toString());
		assertEquals(2, read.getVisits().size());
		// The check is above zero because each line starts with the start time. With no end time,
		// a line reads "HH:MM- Breakfast, Berg" and is followed by <br/>.
		assertTrue(read.toString().indexOf("Breakfast, Berg<br/>") > 0);
	}

	@Test
	public void lightAlarmInfoMirrorsItsAlarmAndLoadsItBack() throws Exception {
		AlarmInfo alarm = new AlarmInfo();
		alarm.alarmNr = "17";
		alarm.alarmCode = "FALL";
		alarm.timeRegistered = new Date(3000000L);
		AlarmInfoStorage.get().save(alarm);
		// With no patient name yet, the light copy's owner is the alarm code.
		LightAlarmInfo.syncLightAlarmInfo(alarm);
		LightAlarmInfo light = alarm.lightAlarmInfo;
		assertEquals("FALL", light.alarmOwner);
		alarm.patientInfo.name = "Berg";
		LightAlarmInfo.syncLightAlarmInfo(alarm);
		// A second sync updates the same light copy rather than making a new one.
		assertSame(light, alarm.lightAlarmInfo);
		assertEquals("Berg", light.alarmOwner);

		LightAlarmInfo read = (LightAlarmInfo) copy(light, new LightAlarmInfo());
		assertEquals(alarm.timeRegistered, read.getTimeRegistered());
		// No visit start was set, and the light copy read back reports none.
		assertFalse(read.isVisitStarted());
		AlarmInfo complete = read.getCompleteAlarmInfo();
		assertEquals("FALL", complete.alarmCode);
		assertSame(read, complete.lightAlarmInfo);

		LatestAlarmList alarms = new LatestAlarmList();
		alarms.addElement(light);
		LatestAlarmList readList = (LatestAlarmList) copy(alarms, new LatestAlarmList());
		assertEquals("17", ((LightAlarmInfo) readList.getAlarms().elementAt(0)).getAlarmNr());
	}

	@Test
	public void keyLockIsOnUntilTurnedOffAndStaysOffWhenStored() throws Exception {
		assertTrue(new KeySettings().isKeyLockEnabled());
		KeySettings settings = new KeySettings().enableKeyLock(false);
		// save returns the record id, which load then uses to fill a fresh object.
		int id = PersistableManager.getInstance().save(settings);
		KeySettings read = new KeySettings();
		PersistableManager.getInstance().load(read, id);
		assertFalse(read.isKeyLockEnabled());
	}
}
