/*
 * Answers lookups over the current plan. Every finder runs one linear scan in find, which matches
 * a value against the tag UID, person key or visit key of each planned visit. first then takes the
 * earliest hit in planned order. setPlannedVisits swaps the whole plan, so later lookups see only
 * the new list.
 */
package se.jalrizo.mobile;

import java.util.Vector;

import se.jalrizo.mobile.dm800.data.PersonInfo;
import se.jalrizo.mobile.dm800.data.Visit;
import se.jalrizo.mobile.dm800.data.VisitList;

/**
 * Holds the planned visits and finds visits and persons among them.
 */
public class VisitHandler {
	private static final VisitHandler onlyInstance = new VisitHandler();
	/**
	 * Selectors for the field that find compares against the searched value.
	 */
	private static final int RFID = 0, PERSON_KEY = 1, VISIT_KEY = 2;
	private VisitList plannedVisits = new VisitList();

	public static VisitHandler get() {
		return onlyInstance;
	}

	public void setPlannedVisits(VisitList plannedVisits) {
		this.plannedVisits = plannedVisits;
	}

	public Vector getPlannedVisits() {
		return plannedVisits.getVisits();
	}

	public PersonInfo findPersonInfoByRFID(String rfid) {
		Visit v = first(rfid, RFID);
		return v == null ? null : v.pInfo;
	}

	public PersonInfo findPersonInfoByKey(String key) {
		Visit v = first(key, PERSON_KEY);
		return v == null ? null : v.pInfo;
	}

	/**
	 * The person's planned visits that are not started yet, in planned order.
	 */
	public Vector findPlannedVisitsByPersonInfo(PersonInfo pInfo) {
		return find(pInfo.getKey(), PERSON_KEY, true);
	}

	public Visit findVisitByKey(String key) {
		return first(key, VISIT_KEY);
	}

	private Visit first(String value, int field) {
		Vector found = find(value, field, false);
		// With plan v0 (no tag), then v1 and v2 both tagged 04aa, a search for tag 04aa returns
		// v1.
		return found.isEmpty() ? null : (Visit) found.elementAt(0);
	}

	private Vector find(String value, int field, boolean notStartedOnly) {
		Vector found = new Vector();
		for (int i = 0; i < getPlannedVisits().size(); i++) {
			Visit v = (Visit) getPlannedVisits().elementAt(i);
			String fieldValue = field == RFID ? v.pInfo.rfid : field == PERSON_KEY ? v.pInfo.getKey() : v.getKey();
			// A null value never matches, not even a null field. With notStartedOnly set, started
			// visits are skipped, so a person's list shrinks as visits begin.
			if (value != null && value.equals(fieldValue) && !(notStartedOnly && v.isStarted())) {
				found.addElement(v);
			}
		}
		return found;
	}
}
