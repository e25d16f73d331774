/* Stand-in for Floggy's PersistableManager: saves and loads a persistable in the MIDP record store that
   getRecordStoreName() names; the record id is its id, handed back through __setId. */
package net.sourceforge.floggy.persistence;

import javax.microedition.rms.RecordStore;

import net.sourceforge.floggy.persistence.impl.__Persistable;

public class PersistableManager {
	private static final PersistableManager instance = new PersistableManager();

	public static PersistableManager getInstance() {
		return instance;
	}

	public int save(Persistable persistable) throws Exception {
		__Persistable p = (__Persistable) persistable;
		byte[] data = p.__serialize();
		RecordStore store = RecordStore.openRecordStore(p.getRecordStoreName(), true);
		try {
			if (p.__getId() < 0) {
				p.__setId(store.addRecord(data, 0, data.length));
			} else {
				store.setRecord(p.__getId(), data, 0, data.length);
			}
		} finally {
			store.closeRecordStore();
		}
		return p.__getId();
	}

	public void load(Persistable persistable, int id) throws Exception {
		__Persistable p = (__Persistable) persistable;
		RecordStore store = RecordStore.openRecordStore(p.getRecordStoreName(), false);
		try {
			p.__deserialize(store.getRecord(id), false);
			p.__setId(id);
		} finally {
			store.closeRecordStore();
		}
	}
}
