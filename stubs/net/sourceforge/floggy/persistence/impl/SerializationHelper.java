/* Stand-in for Floggy's SerializationHelper: writes and reads values that may be null, and vectors of
   persistables, each with its class name so that readVector makes it again. */
package net.sourceforge.floggy.persistence.impl;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Date;
import java.util.Vector;

public class SerializationHelper {
	public static void writeString(DataOutput out, String s) throws IOException {
		out.writeBoolean(s != null);
		if (s != null) {
			out.writeUTF(s);
		}
	}

	public static String readString(DataInput in) throws IOException {
		return in.readBoolean() ? in.readUTF() : null;
	}

	public static void writeDate(DataOutput out, Date d) throws IOException {
		out.writeBoolean(d != null);
		if (d != null) {
			out.writeLong(d.getTime());
		}
	}

	public static Date readDate(DataInput in) throws IOException {
		return in.readBoolean() ? new Date(in.readLong()) : null;
	}

	public static void writeVector(DataOutput out, Vector v) throws Exception {
		out.writeInt(v.size());
		for (int i = 0; i < v.size(); i++) {
			byte[] data = ((__Persistable) v.elementAt(i)).__serialize();
			out.writeUTF(v.elementAt(i).getClass().getName());
			out.writeInt(data.length);
			out.write(data);
		}
	}

	public static Vector readVector(DataInput in) throws Exception {
		int size = in.readInt();
		Vector v = new Vector(size);
		for (int i = 0; i < size; i++) {
			__Persistable p = (__Persistable) Class.forName(in.readUTF()).newInstance();
			byte[] data = new byte[in.readInt()];
			in.readFully(data);
			p.__deserialize(data, false);
			v.addElement(p);
		}
		return v;
	}
}
