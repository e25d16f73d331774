/*
 * Holds one persisted key-lock flag, enabled by default, that a persistence layer stores through
 * the __Persistable hooks: __serialize turns the flag into bytes, __deserialize restores it, and
 * __getId/__setId carry the record id.
 */
package se.jalrizo.mobile.data;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import net.sourceforge.floggy.persistence.Persistable;
import net.sourceforge.floggy.persistence.impl.FloggyOutputStream;
import net.sourceforge.floggy.persistence.impl.PersistableMetadata;
import net.sourceforge.floggy.persistence.impl.__Persistable;

public class KeySettings implements Persistable, __Persistable {

    boolean keyLockEnabled;
    public int __id = -1;
    /**
     * Metadata shared by every instance; getRecordStoreName reads the store name from it.
     */
    private static final PersistableMetadata __persistableMetadata = new PersistableMetadata("KeySettings1503118148");

    public KeySettings() {
        keyLockEnabled = true;
    }

    public boolean isKeyLockEnabled() {
        return keyLockEnabled;
    }

    /**
     * Returns this so calls can chain, e.g. new
     * KeySettings().enableKeyLock(false).isKeyLockEnabled() yields false.
     */
    public KeySettings enableKeyLock(boolean enabled) {
        keyLockEnabled = enabled;
        return this;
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

    /**
     * Reads exactly the one boolean that __serialize writes, so both must change together; it
     * overwrites the constructor's default of true.
     */
    public void __deserialize(byte[] bytes, boolean lazy) throws Exception {
        DataInputStream stream = new DataInputStream(new ByteArrayInputStream(bytes));
        keyLockEnabled = stream.readBoolean();
        stream.close();
    }

    public byte[] __serialize() throws Exception {
        FloggyOutputStream stream = new FloggyOutputStream();
        stream.writeBoolean(keyLockEnabled);
        stream.flush();
        return stream.toByteArray();
    }

    public void __delete() throws Exception {}
}
