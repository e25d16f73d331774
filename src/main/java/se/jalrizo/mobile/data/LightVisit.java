/*
 * Mirrors a Visit's summary fields in a small object that Floggy persistence can store, and
 * reloads the full Visit from VisitStorage by storageId when needed. syncLightVisit copies the
 * fields from a Visit into the light copy attached to it. getKey gives the identity that equals
 * compares: the visit id when set, otherwise a date-time string. The field order in __serialize
 * must match __deserialize exactly.
 */
package se.jalrizo.mobile.data;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Date;

import net.sourceforge.floggy.persistence.Persistable;
import net.sourceforge.floggy.persistence.impl.FloggyOutputStream;
import net.sourceforge.floggy.persistence.impl.SerializationHelper;
import net.sourceforge.floggy.persistence.impl.__Persistable;

import se.jalrizo.mobile.dm800.data.Visit;
import se.jalrizo.mobile.dm800.data.VisitInterface;
import se.jalrizo.mobile.storage.VisitStorage;
import se.jalrizo.mobile.util.CalendarUtil;

public class LightVisit implements Persistable, VisitInterface, __Persistable {

	// maybe all these should not be public...

	public String id;
	public String name;
	public String personName;
	public String operator;
	public Date startTime;
	public Date endTime;
	public boolean hasException;
	public boolean isStarted;
	public int storageId;
	/**
	 * Transient and not written to storage, so it is null after __deserialize until
	 * getCompleteVisit loads it.
	 */
	public transient Visit completeVisit;
	public int __id = -1;

	@Override
	public Date getEndTime() {
		return endTime;
	}

	@Override
	public String getOperator() {
		return operator;
	}

	@Override
	public String getKey() {
		// Without an id, a started visit uses its start time as the key. An unstarted one uses the
		// current time, so its key changes from one call to the next.
		if (id == null) { 
			return (isStarted ? CalendarUtil.getDateTimeString(startTime)
					: CalendarUtil.getDateTimeString());
		} else {
			return id;
		}
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getPersonName() {
		return personName;
	}

	@Override
	public Date getStartTime() {
		return startTime;
	}

	@Override
	public boolean hasException() {
		return hasException;
	}

	@Override
	public int getStorageId() {
		return storageId;
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	@Override
	public boolean isFinished() {
		return endTime != null;
	}

	/**
	 * Returns the instance attached to the visit, so the Visit and the caller share one object.
	 */
	public static LightVisit newLightVisit(Visit visit) {
		syncLightVisit(visit);
		return visit.lightVisit;
	}

	/**
	 * Unlike the alarm sync, this does not set completeVisit. The first getCompleteVisit call
	 * therefore looks the visit up in VisitStorage even when it is already in memory.
	 */
	public static void syncLightVisit(Visit visit) {

		if (visit.lightVisit == null) {
			visit.lightVisit = new LightVisit();
		}

		LightVisit lv = visit.lightVisit;

		// Core information
		lv.id = visit.id;
		lv.operator = visit.getOperator();
		lv.personName = visit.getPersonName();
		lv.name = visit.getName();
		lv.endTime = visit.getEndTime();
		lv.hasException = visit.hasException();
		lv.startTime = visit.getStartTime();
		lv.storageId = visit.getStorageId();
		// Reads the started field directly, while the other values come through getters.
		lv.isStarted = visit.started;
	}

	/**
	 * Equality works against any VisitInterface, including a full Visit, by comparing keys. A null
	 * key on the other object gives false.
	 */
	public boolean equals(Object vi) {
		if (vi instanceof VisitInterface) {
			String otherKey = ((VisitInterface) vi).getKey();
			if (otherKey != null) {
				return otherKey.equals(this.getKey());
			}
		}
		return false;
	}

	public Visit getCompleteVisit() {
		// Only a successful lookup is cached, so a null result is retried on the next call.
		if (completeVisit == null) {
			completeVisit = VisitStorage.get().getVisit(storageId);

			if (completeVisit != null) {
				completeVisit.lightVisit = this;
			}
		}

		return completeVisit;
	}

	public int __getId() {
		return __id;
	}

	public void __setId(int newId) {
		__id = newId;
	}

	public String getRecordStoreName() {
		// Records are kept under this name, so changing it would separate new records from those
		// already written.
		return "LightVisit-1975380493";
	}

	public void __deserialize(byte[] buffer, boolean lazy) throws Exception {
		DataInputStream stream = new DataInputStream(new ByteArrayInputStream(buffer));
		id = SerializationHelper.readString(stream);
		name = SerializationHelper.readString(stream);
		personName = SerializationHelper.readString(stream);
		operator = SerializationHelper.readString(stream);
		startTime = SerializationHelper.readDate(stream);
		endTime = SerializationHelper.readDate(stream);
		// The two booleans must be read in the same order __serialize writes them: hasException
		// first, then isStarted.
		hasException = stream.readBoolean();
		isStarted = stream.readBoolean();
		storageId = stream.readInt();
		stream.close();
	}

	public byte[] __serialize() throws Exception {
		FloggyOutputStream stream = new FloggyOutputStream();
		SerializationHelper.writeString(stream, id);
		SerializationHelper.writeString(stream, name);
		SerializationHelper.writeString(stream, personName);
		SerializationHelper.writeString(stream, operator);
		SerializationHelper.writeDate(stream, startTime);
		SerializationHelper.writeDate(stream, endTime);
		stream.writeBoolean(hasException);
		stream.writeBoolean(isStarted);
		stream.writeInt(storageId);
		stream.flush();
		return stream.toByteArray();
	}

	public void __delete() throws Exception {}

}
