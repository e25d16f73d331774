/* Stand-in for Floggy's __Persistable: what a persistable class implements to be stored. */
package net.sourceforge.floggy.persistence.impl;

public interface __Persistable {
	int __getId();

	void __setId(int id);

	String getRecordStoreName();

	void __deserialize(byte[] buffer, boolean lazy) throws Exception;

	byte[] __serialize() throws Exception;

	void __delete() throws Exception;
}
