/*
 * Keeps an ordered list of Visit objects as one persisted record and can render it as text:
 * addElement appends, getVisits exposes the live Vector, toString joins each visit's text, and
 * __serialize/__deserialize move the whole Vector to and from bytes through SerializationHelper.
 * The id field holds -1 until __setId assigns one.
 */
package se.jalrizo.mobile.dm800.data;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Vector;

import net.sourceforge.floggy.persistence.Persistable;
import net.sourceforge.floggy.persistence.impl.FloggyOutputStream;
import net.sourceforge.floggy.persistence.impl.PersistableMetadata;
import net.sourceforge.floggy.persistence.impl.SerializationHelper;
import net.sourceforge.floggy.persistence.impl.__Persistable;

import se.jalrizo.mobile.util.StringUtil;

public class VisitList implements Persistable, __Persistable {
    
    /**
     * Starts empty; __deserialize replaces the reference, so a Vector handed out earlier by
     * getVisits stops reflecting it.
     */
    Vector visits;
    public int __id = -1;
    private static final PersistableMetadata __persistableMetadata = new PersistableMetadata("VisitList2021363946");

    public VisitList() {
        visits = new Vector();
    }
    
    public void addElement(Visit visit) {
        visits.addElement(visit);
    }

    public Vector getVisits() {
        return visits;
    }

    /**
     * Collects each visit's toString in list order and passes them to StringUtil.join with the
     * separator <br/>.
     */
    public String toString() {
        Vector strings = new Vector();
        Enumeration e = visits.elements(); 
        while (e.hasMoreElements()) {
            // Any element that is not a Visit makes this cast throw ClassCastException.
            Visit visit = (Visit)e.nextElement();
            strings.addElement(visit.toString());
        }
        return StringUtil.join(strings, "<br/>");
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
        visits = SerializationHelper.readVector(stream);
        stream.close();
    }

    public byte[] __serialize() throws Exception {
        FloggyOutputStream stream = new FloggyOutputStream();
        SerializationHelper.writeVector(stream, visits);
        stream.flush();
        return stream.toByteArray();
    }

    public void __delete() throws Exception {}
}
