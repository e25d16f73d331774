/*
 * Keeps a small copy of an AlarmInfo's summary fields that Floggy persistence can store, linked
 * back to the full alarm by its storage id. syncLightAlarmInfo creates or refreshes the copy
 * attached to an AlarmInfo and sets the links both ways. After a record is read back, the full
 * alarm link is empty, and getCompleteAlarmInfo reloads it from AlarmInfoStorage when first asked.
 * __serialize and __deserialize must handle the fields in the same order and with the same types,
 * because the byte buffer holds no field names.
 */
package se.jalrizo.mobile.data;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Date;

import net.sourceforge.floggy.persistence.Persistable;
import net.sourceforge.floggy.persistence.impl.FloggyOutputStream;
import net.sourceforge.floggy.persistence.impl.SerializationHelper;
import net.sourceforge.floggy.persistence.impl.__Persistable;

import se.jalrizo.mobile.dm800.data.AlarmInfo;
import se.jalrizo.mobile.dm800.data.AlarmInfoInterface;
import se.jalrizo.mobile.storage.AlarmInfoStorage;

/**
 * This class helps us to store alarms into persistent storage.
 */
public class LightAlarmInfo implements Persistable, AlarmInfoInterface, __Persistable {

	public String operator;
	public String alarmNr;
    public String alarmDescription;
    public String status;
	public Date timeRegistered;
	public Date timeAnswered;

	public String alarmOwner;

	public Date timeVisitStarted;

    /**
     * Transient, so it is never written by __serialize and is null after __deserialize until
     * getCompleteAlarmInfo fills it.
     */
    private transient AlarmInfo completeAlarmInfo;
    public int aiStorageId;

    /**
     * Starts at -1, and the persistence layer replaces it through __setId.
     */
    public int __id = -1;
    

    /**
     * Reuses an existing light copy, so repeated syncs update one object instead of replacing it.
     * alarmInfo.patientInfo must not be null, since getName is called on it.
     */
    public static void syncLightAlarmInfo(AlarmInfo alarmInfo) {

    	if (alarmInfo.lightAlarmInfo == null) {
    	    alarmInfo.lightAlarmInfo = new LightAlarmInfo();
    	}
    	LightAlarmInfo lai = alarmInfo.lightAlarmInfo;
    	
    	lai.completeAlarmInfo = alarmInfo;
    	
        lai.operator = alarmInfo.operator;
        lai.alarmNr = alarmInfo.alarmNr;

        String owner = alarmInfo.patientInfo.getName();
        // A null or empty patient name falls back to the alarm code, so a patient named "" shows
        // the alarm code as owner.
        if (owner == null || owner.length() <= 0) {
        	owner = alarmInfo.alarmCode;
        }

        lai.alarmOwner = owner;

        lai.status = alarmInfo.status;

        lai.timeRegistered = alarmInfo.timeRegistered;
        lai.timeAnswered = alarmInfo.timeAnswered;

        lai.alarmDescription = alarmInfo.alarmTypeDescription;

        lai.timeVisitStarted = alarmInfo.timeVisitStarted;

        lai.aiStorageId = alarmInfo.storageId;
    }
    
	public String getAlarmNr() {
		return alarmNr;
	}

	public String getOperator() {
		return operator;
	}

	public Date getTimeRegistered() {
		return timeRegistered;
	}
	
	public String getStatus() {
	    return status;
	}

	public boolean isVisitStarted() {
		return (timeVisitStarted != null);
	}

	/**
	 * Get the complete alarm info if it exists.
	 * 
	 * @return AlarmInfo if it can be found
	 */
	public AlarmInfo getCompleteAlarmInfo() {
	    // The result is cached only when the lookup succeeds. If storage returns null, the next
	    // call tries the lookup again.
	    if (completeAlarmInfo == null) {
	        completeAlarmInfo = AlarmInfoStorage.get().getAlarm(aiStorageId);

	        if (completeAlarmInfo != null) {
	            // Points the loaded alarm back at this instance, so a later sync updates this
	            // object rather than creating a second copy.
	            completeAlarmInfo.lightAlarmInfo = this;
	        }
	    }

	    return completeAlarmInfo;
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
		return "LightAlarmInfo864155463";
	}

	public void __deserialize(byte[] buffer, boolean lazy) throws Exception {
		DataInputStream stream = new DataInputStream(new ByteArrayInputStream(buffer));
		operator = SerializationHelper.readString(stream);
		alarmNr = SerializationHelper.readString(stream);
		alarmDescription = SerializationHelper.readString(stream);
		status = SerializationHelper.readString(stream);
		timeRegistered = SerializationHelper.readDate(stream);
		timeAnswered = SerializationHelper.readDate(stream);
		alarmOwner = SerializationHelper.readString(stream);
		timeVisitStarted = SerializationHelper.readDate(stream);
		// The storage id is read last, matching the position where __serialize writes it.
		aiStorageId = stream.readInt();
		stream.close();
	}

	public byte[] __serialize() throws Exception {
		FloggyOutputStream stream = new FloggyOutputStream();
		SerializationHelper.writeString(stream, operator);
		SerializationHelper.writeString(stream, alarmNr);
		SerializationHelper.writeString(stream, alarmDescription);
		SerializationHelper.writeString(stream, status);
		SerializationHelper.writeDate(stream, timeRegistered);
		SerializationHelper.writeDate(stream, timeAnswered);
		SerializationHelper.writeString(stream, alarmOwner);
		SerializationHelper.writeDate(stream, timeVisitStarted);
		stream.writeInt(aiStorageId);
		stream.flush();
		return stream.toByteArray();
	}

	public void __delete() throws Exception {}
}
