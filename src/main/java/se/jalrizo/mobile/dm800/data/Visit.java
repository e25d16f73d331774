/*
 * Keeps one visit as a Floggy persistable in the "Visit" record store and answers VisitInterface
 * from its fields. __serialize writes id, name, operator, the person inline, both times and then
 * the two flags. __deserialize reads them in that same order, so both methods must change
 * together. The key comes from the LightVisit view rather than from a field, and a visit counts as
 * finished once it has an end time.
 */
package se.jalrizo.mobile.dm800.data;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Date;

import net.sourceforge.floggy.persistence.Persistable;
import net.sourceforge.floggy.persistence.impl.FloggyOutputStream;
import net.sourceforge.floggy.persistence.impl.SerializationHelper;
import net.sourceforge.floggy.persistence.impl.__Persistable;

import se.jalrizo.mobile.data.LightVisit;
import se.jalrizo.mobile.util.CalendarUtil;

public class Visit implements Persistable, VisitInterface, __Persistable {
	public String id;
	public String name;
	public String operator;
	/**
	 * Never null: a visit for no known person has an empty PersonInfo.
	 */
	public PersonInfo pInfo = new PersonInfo();
	public Date startTime;
	public Date endTime;
	/**
	 * Set by VisitPage.startVisit. VisitHandler skips started visits when listing what a person
	 * still has open.
	 */
	public boolean started;
	/**
	 * Set when the start had no tag confirmation, or when the visit was ended without its tag.
	 * Once true, it stays true through endVisit.
	 */
	public boolean hasException;
	/**
	 * The record id in VisitStorage, -1 until the visit is stored.
	 */
	public int storageId = -1;
	/**
	 * Not serialized.
	 */
	public LightVisit lightVisit;

	public Date getEndTime() {
		return endTime;
	}

	public String getOperator() {
		return operator;
	}

	public String getKey() {
		// Goes through LightVisit, so a visit and its light copy give the same key. As the tests
		// show, the key is the id, or the start time as a date-time string while the id is null.
		return LightVisit.newLightVisit(this).getKey();
	}

	public String getName() {
		return name;
	}

	public String getPersonName() {
		return pInfo.getName();
	}

	public Date getStartTime() {
		return startTime;
	}

	public boolean hasException() {
		return hasException;
	}

	public int getStorageId() {
		return storageId;
	}

	public boolean isStarted() {
		return started;
	}

	public boolean isFinished() {
		return endTime != null;
	}

	/**
	 * Start 08:00, no end, name "Lunch" and person "Berg" give "08:00- Lunch, Berg". With no
	 * person name, the comma part is dropped.
	 */
	public String toString() {
		return CalendarUtil.getFormattedTime(startTime) + "-" + CalendarUtil.getFormattedTime(endTime) + " " + name
				+ (getPersonName() == null ? "" : ", " + getPersonName());
	}

	public int __getId() {
		return storageId;
	}

	public void __setId(int id) {
		storageId = id;
	}

	public String getRecordStoreName() {
		return "Visit";
	}

	public void __deserialize(byte[] buffer, boolean lazy) throws Exception {
		DataInputStream stream = new DataInputStream(new ByteArrayInputStream(buffer));
		id = SerializationHelper.readString(stream);
		name = SerializationHelper.readString(stream);
		operator = SerializationHelper.readString(stream);
		// Fills the PersonInfo that pInfo already holds, so pInfo never becomes null.
		pInfo.read(stream);
		startTime = SerializationHelper.readDate(stream);
		endTime = SerializationHelper.readDate(stream);
		started = stream.readBoolean();
		hasException = stream.readBoolean();
		stream.close();
	}

	public byte[] __serialize() throws Exception {
		FloggyOutputStream stream = new FloggyOutputStream();
		SerializationHelper.writeString(stream, id);
		SerializationHelper.writeString(stream, name);
		SerializationHelper.writeString(stream, operator);
		pInfo.write(stream);
		SerializationHelper.writeDate(stream, startTime);
		SerializationHelper.writeDate(stream, endTime);
		stream.writeBoolean(started);
		stream.writeBoolean(hasException);
		stream.flush();
		return stream.toByteArray();
	}

	public void __delete() throws Exception {}
}
