/*
 * Keeps an ordered, growable list of alarm entries as one persisted record: addElement appends
 * LightAlarmInfo objects, getAlarms exposes the list, and __serialize/__deserialize convert the
 * whole Vector to and from bytes through SerializationHelper.
 */
package se.jalrizo.mobile.dm800.data;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import net.sourceforge.floggy.persistence.Persistable;
import net.sourceforge.floggy.persistence.impl.FloggyOutputStream;
import net.sourceforge.floggy.persistence.impl.PersistableMetadata;
import net.sourceforge.floggy.persistence.impl.SerializationHelper;
import net.sourceforge.floggy.persistence.impl.__Persistable;

import se.jalrizo.mobile.data.LightAlarmInfo;

public class LatestAlarmList implements Persistable, __Persistable {

    /**
     * Created empty by the constructor and swapped for a new Vector on each __deserialize.
     */
    Vector alarms;
    public int __id = -1;
    private static final PersistableMetadata __persistableMetadata = new PersistableMetadata("LatestAlarmList2056214121");

    public LatestAlarmList() {
        alarms = new Vector();
    }

    public void addElement(LightAlarmInfo alarm) {
        alarms.addElement(alarm);
    }

    /**
     * Returns the live Vector, not a copy, so changes made through it are what the next
     * __serialize writes.
     */
    public Vector getAlarms() {
        return alarms;
    }

    public int __getId() {
        return __id;
    }

    public void __setId(int id) {
        __id = id;
    }

    public PersistableMetadata __getPersistableMetadata() {
        return __persistableMetadata;
    }

    public String getRecordStoreName() {
        return __persistableMetadata.getRecordStoreName();
    }

    public void __deserialize(byte[] bytes, boolean lazy) throws Exception {
        DataInputStream stream = new DataInputStream(new ByteArrayInputStream(bytes));
        // Assigns a fresh Vector, so a reference obtained earlier from getAlarms keeps the old
        // contents.
        alarms = SerializationHelper.readVector(stream);
        stream.close();
    }

    public byte[] __serialize() throws Exception {
        FloggyOutputStream stream = new FloggyOutputStream();
        SerializationHelper.writeVector(stream, alarms);
        stream.flush();
        return stream.toByteArray();
    }

    public void __delete() throws Exception {}
}
