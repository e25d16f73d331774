/* Stand-in for Floggy's PersistableMetadata: names the record store of a persistable class. */
package net.sourceforge.floggy.persistence.impl;

public class PersistableMetadata {
	private final String recordStoreName;

	public PersistableMetadata(String recordStoreName) {
		this.recordStoreName = recordStoreName;
	}

	public String getRecordStoreName() {
		return recordStoreName;
	}
}
