package se.jalrizo.mobile.storage;

import net.sourceforge.floggy.persistence.Persistable;
import net.sourceforge.floggy.persistence.PersistableManager;

import se.jalrizo.mobile.EventLog;
import se.jalrizo.mobile.dm800.data.Visit;

/**
 * Keeps visits in the record store; a visit's storage id is its record id.
 */
public class VisitStorage {
	private static final VisitStorage onlyInstance = new VisitStorage();

	public static VisitStorage get() {
		return onlyInstance;
	}

	public void save(Visit visit) {
		savePersistable(visit);
	}

	public Visit getVisit(int storageId) {
		return (Visit) loadPersistable(new Visit(), storageId);
	}

	static void savePersistable(Persistable p) {
		try {
			PersistableManager.getInstance().save(p);
		} catch (Exception e) {
			EventLog.addError("Failed to save " + p + ".", e);
		}
	}

	/**
	 * The persistable filled from the record, or null where there is none.
	 */
	static Persistable loadPersistable(Persistable p, int storageId) {
		try {
			PersistableManager.getInstance().load(p, storageId);
			return p;
		} catch (Exception e) {
			return null;
		}
	}
}
