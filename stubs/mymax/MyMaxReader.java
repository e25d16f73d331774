/* Stand-in for the MyMax ID reader (a device): on BlueCove's emulator stack it finds the phone's SPP service
   (UUID 0x1101), connects, answers each connect command C3 02 00 with 61 00 LEN and the tag's UID, and
   hangs up on switch-off AC. Each hex UID on the command line is one tap, made when the phone listens. */
package mymax;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.bluetooth.LocalDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

public class MyMaxReader {

	public static void main(String[] args) throws Exception {
		for (int i = 0; i < args.length; i++) {
			System.out.println((tap(args[i]) ? "Tapped " : "No switch-off for ") + args[i]);
		}
	}

	/** Taps the tag; true when the phone switched the reader off. */
	public static boolean tap(String uid) throws IOException, InterruptedException {
		String url;
		do { // after a switch-off, the phone closes its last server first
			Thread.sleep(500);
		} while ((url = LocalDevice.getLocalDevice().getDiscoveryAgent()
				.selectService(new UUID(0x1101), ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false)) == null);
		StreamConnection connection = (StreamConnection) Connector.open(url);
		DataInputStream in = connection.openDataInputStream();
		OutputStream out = connection.openOutputStream();
		try {
			byte[] answer = new byte[3 + uid.length() / 2];
			answer[0] = 0x61;
			answer[2] = (byte) (answer.length - 3);
			for (int i = 3; i < answer.length; i++) {
				answer[i] = (byte) Integer.parseInt(uid.substring(2 * i - 6, 2 * i - 4), 16);
			}
			for (int cmd; (cmd = in.read()) >= 0;) {
				if (cmd == 0xC3) {
					in.readFully(new byte[2]);
					out.write(answer);
					out.flush();
				} else if (cmd == 0xAC) {
					return true;
				}
			}
			return false;
		} finally {
			in.close();
			out.close();
			connection.close();
		}
	}
}
