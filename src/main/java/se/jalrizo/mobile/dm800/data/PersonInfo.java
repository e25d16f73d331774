/*
 * Client data with no record of its own. write and read put key, name and tag UID into the owner's
 * stream in that one order, and must change together. Both are package-private, so only classes of
 * this package reach them.
 */
package se.jalrizo.mobile.dm800.data;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import net.sourceforge.floggy.persistence.impl.SerializationHelper;

/**
 * A client: stored as a part of the visit or alarm that holds it.
 */
public class PersonInfo {
	public String key;
	public String name;
	/**
	 * Tag UID that VisitHandler matches when a tag is read; it may be null for a client without a
	 * tag.
	 */
	public String rfid;

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	void write(DataOutput stream) throws IOException {
		SerializationHelper.writeString(stream, key);
		SerializationHelper.writeString(stream, name);
		SerializationHelper.writeString(stream, rfid);
	}

	void read(DataInput stream) throws IOException {
		key = SerializationHelper.readString(stream);
		name = SerializationHelper.readString(stream);
		rfid = SerializationHelper.readString(stream);
	}
}
