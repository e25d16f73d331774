/*
 * Keeps one alarm as a Floggy persistable in the "AlarmInfo" record store. __serialize writes the
 * five strings, then the three dates, then the patient's PersonInfo inline. __deserialize reads
 * them back in exactly that order, so adding or moving a field means changing both methods
 * together; records written in the old layout would then be read misaligned. The record id lives
 * in storageId through __getId and __setId, and lightAlarmInfo stays outside the record.
 */
package se.jalrizo.mobile.dm800.data;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Date;

import net.sourceforge.floggy.persistence.Persistable;
import net.sourceforge.floggy.persistence.impl.FloggyOutputStream;
import net.sourceforge.floggy.persistence.impl.SerializationHelper;
import net.sourceforge.floggy.persistence.impl.__Persistable;

import se.jalrizo.mobile.data.LightAlarmInfo;

public class AlarmInfo implements Persistable, __Persistable {
	public String operator;
	public String alarmNr;
	public String alarmCode;
	public String alarmTypeDescription;
	public String status;
	public Date timeRegistered;
	public Date timeAnswered;
	public Date timeVisitStarted;
	/**
	 * Created up front so that __deserialize can fill it in place.
	 */
	public PersonInfo patientInfo = new PersonInfo();
	/**
	 * The record id in AlarmInfoStorage, -1 until the alarm is stored.
	 */
	public int storageId = -1;
	/**
	 * Not serialized.
	 */
	public LightAlarmInfo lightAlarmInfo;

	public int __getId() {
		return storageId;
	}

	public void __setId(int id) {
		storageId = id;
	}

	public String getRecordStoreName() {
		return "AlarmInfo";
	}

	public void __deserialize(byte[] buffer, boolean lazy) throws Exception {
		DataInputStream stream = new DataInputStream(new ByteArrayInputStream(buffer));
		operator = SerializationHelper.readString(stream);
		alarmNr = SerializationHelper.readString(stream);
		alarmCode = SerializationHelper.readString(stream);
		alarmTypeDescription = SerializationHelper.readString(stream);
		status = SerializationHelper.readString(stream);
		timeRegistered = SerializationHelper.readDate(stream);
		timeAnswered = SerializationHelper.readDate(stream);
		timeVisitStarted = SerializationHelper.readDate(stream);
		// Fills the PersonInfo object already held, rather than replacing it.
		patientInfo.read(stream);
		stream.close();
	}

	public byte[] __serialize() throws Exception {
		FloggyOutputStream stream = new FloggyOutputStream();
		SerializationHelper.writeString(stream, operator);
		SerializationHelper.writeString(stream, alarmNr);
		SerializationHelper.writeString(stream, alarmCode);
		SerializationHelper.writeString(stream, alarmTypeDescription);
		SerializationHelper.writeString(stream, status);
		SerializationHelper.writeDate(stream, timeRegistered);
		SerializationHelper.writeDate(stream, timeAnswered);
		SerializationHelper.writeDate(stream, timeVisitStarted);
		patientInfo.write(stream);
		stream.flush();
		return stream.toByteArray();
	}

	/**
	 * The patient is written inline, so there is no separate record to remove.
	 */
	public void __delete() throws Exception {}
}
