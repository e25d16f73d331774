package se.jalrizo.mobile.storage;

import se.jalrizo.mobile.dm800.data.AlarmInfo;

/**
 * Keeps alarms in the record store; an alarm's storage id is its record id.
 */
public class AlarmInfoStorage {
	private static final AlarmInfoStorage onlyInstance = new AlarmInfoStorage();

	public static AlarmInfoStorage get() {
		return onlyInstance;
	}

	public void save(AlarmInfo alarm) {
		VisitStorage.savePersistable(alarm);
	}

	public AlarmInfo getAlarm(int storageId) {
		return (AlarmInfo) VisitStorage.loadPersistable(new AlarmInfo(), storageId);
	}
}
