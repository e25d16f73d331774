/*
 * Runs the whole MIDlet headless in MicroEmulator, with in-memory record stores and the JAD's
 * properties, over BlueCove's in-process emulated Bluetooth. The tag reader is played from
 * separate emulated stacks. The tests check that a tap reaches a popup and NfcHandler's last UID,
 * and that the listener survives readers which give no UID, hang up or split their reply. They
 * also check that MyMaxBtManager's server and client streams carry data both ways. The app started
 * once in startAir serves every test, so a test that opens a popup closes it with Back.
 */
package se.jalrizo.mobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;

import javax.bluetooth.LocalDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

import org.junit.BeforeClass;
import org.junit.Test;
import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.widget.TextArea;
import org.microemu.app.Headless;

import com.intel.bluetooth.BlueCoveImpl;
import com.intel.bluetooth.EmulatorTestsHelper;

import mymax.MyMaxReader;

public class MyMaxTest {

	@BeforeClass
	public static void startAir() throws Exception {
		EmulatorTestsHelper.startInProcessServer();
		EmulatorTestsHelper.useThreadLocalEmulator();
		// the app's threads use this thread's device
		BlueCoveImpl.setDefaultThreadBluetoothStackID(BlueCoveImpl.getThreadBluetoothStackID());
		System.setProperty("java.awt.headless", "true");
		// The JAD supplies the Operator property, which the first test expects to be "operator1".
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--propertiesjad",
				"src/main/resources/tm.jad", TmMidlet.class.getName() });
	}

	@Test(timeout = 60000)
	public void startedAppReadsTheReadersTagAndShowsIt() throws Exception {
		assertEquals("operator1", SessionHandler.get().getOperator());

		// An array, so that the reader's anonymous Runnable can hand its result back to the test
		// thread.
		final boolean[] switchedOff = new boolean[1];
		Thread reader = EmulatorTestsHelper.runNewEmulatorStack(new Runnable() {
			public void run() {
				try {
					switchedOff[0] = MyMaxReader.tap("04a1b2c3");
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		// Polls for the popup; the test's timeout bounds the wait.
		while (Kuix.getPopup() == null) {
			Thread.sleep(100);
		}
		assertEquals("04a1b2c3", NfcHandler.get().getLastDetectedUid());
		// The index is above zero because the UID follows leading words in the popup's first text.
		assertTrue(((TextArea) Kuix.getPopup().getChildren().elementAt(0)).getText().indexOf("04a1b2c3") > 0);
		reader.join();
		assertTrue(switchedOff[0]);

		Kuix.press(2); // Back
		assertNull(Kuix.getPopup());
	}

	/** A faulty reader: answers each connect command with the parts, a pause after each; with none, hangs up. */
	private static Thread faultyReader(final byte[][] parts) throws Exception {
		return EmulatorTestsHelper.runNewEmulatorStack(new Runnable() {
			public void run() {
				try {
					String url;
					do { // after a switch-off, the phone closes its last server first
						Thread.sleep(200);
					} while ((url = LocalDevice.getLocalDevice().getDiscoveryAgent().selectService(new UUID(0x1101),
							ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false)) == null);
					StreamConnection connection = (StreamConnection) Connector.open(url);
					InputStream in = connection.openInputStream();
					OutputStream out = connection.openOutputStream();
					// Each round reads a three-byte command that must start with 0xC3 and answers
					// it. Any other first byte, or the end of the stream, stops the loop. With no
					// parts, the loop never runs and the reader hangs up at once.
					while (parts.length > 0 && in.read() == 0xC3 && in.read() >= 0 && in.read() >= 0) {
						for (int i = 0; i < parts.length; i++) {
							out.write(parts[i]);
							out.flush();
							Thread.sleep(200);
						}
					}
					in.close();
					out.close();
					connection.close();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	@Test(timeout = 60000)
	public void appListensAgainAfterNoUidABrokenExchangeOrASplitReply() throws Exception {
		// Each join waits for one reader to finish before the next starts, so the three faults
		// reach the app in turn.
		faultyReader(new byte[][] { { (byte) 0x90 } }).join(); // no UID in 20 tries: no popup
		faultyReader(new byte[0][]).join(); // hangs up during the exchange
		// The second part carries the bytes 0x0a and 0xb0, which the app reports as "0ab0".
		faultyReader(new byte[][] { { 0x61, 0 }, { 2, 0x0a, (byte) 0xb0 } }).join(); // the reply in two parts
		while (Kuix.getPopup() == null) {
			Thread.sleep(100);
		}
		assertEquals("0ab0", NfcHandler.get().getLastDetectedUid());
		Kuix.press(2); // Back
	}

	@Test(timeout = 60000)
	public void serverAndClientStreamsCarryBytesBothWays() throws Exception {
		// A UUID other than the 0x1101 service the other tests search for, so selectService finds
		// this test's server.
		final UUID uuid = new UUID("0000ABCD00001000800000805F9B34FB", false);
		final byte[] received = new byte[3];
		Thread server = EmulatorTestsHelper.runNewEmulatorStack(new Runnable() {
			public void run() {
				try {
					// The server receives the three bytes the client sends and answers with 7 and
					// 8; the asserts after join check both directions.
					MyMaxBtManager manager = new MyMaxBtManager();
					manager.CreateStream("btspp://localhost:" + uuid + ";name=Test", 0);
					manager.ReceiveData(received, 3);
					manager.SendData(new int[] { 7, 8 });
					manager.close();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		String url;
		// Polls because the server thread may not have registered its service yet.
		while ((url = LocalDevice.getLocalDevice().getDiscoveryAgent().selectService(uuid,
				ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false)) == null) {
			Thread.sleep(200);
		}
		MyMaxBtManager client = new MyMaxBtManager();
		client.CreateStream(url, 1);
		client.SendData(new byte[] { 1, 2, 3 });
		int[] reply = new int[2];
		client.ReceiveData(reply, 2);
		client.CloseConnection();
		// Joining first means the server thread has finished writing received before the test
		// compares it.
		server.join();
		assertArrayEquals(new byte[] { 1, 2, 3 }, received);
		assertArrayEquals(new int[] { 7, 8 }, reply);
	}
}
