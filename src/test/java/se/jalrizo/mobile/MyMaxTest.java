package se.jalrizo.mobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.bluetooth.LocalDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;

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
	}

	@Test(timeout = 60000)
	public void startedAppReadsTheReadersTagAndShowsIt() throws Exception {
		System.setProperty("java.awt.headless", "true");
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--propertiesjad",
				"src/main/resources/tm.jad", TmMidlet.class.getName() });
		assertEquals("operator1", SessionHandler.get().getOperator());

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
		while (Kuix.getPopup() == null) {
			Thread.sleep(100);
		}
		assertEquals("04a1b2c3", NfcHandler.get().getLastDetectedUid());
		assertTrue(((TextArea) Kuix.getPopup().getChildren().elementAt(0)).getText().indexOf("04a1b2c3") > 0);
		reader.join();
		assertTrue(switchedOff[0]);

		Kuix.press(2); // Back
		assertNull(Kuix.getPopup());
	}

	@Test(timeout = 60000)
	public void serverAndClientStreamsCarryBytesBothWays() throws Exception {
		final UUID uuid = new UUID("0000ABCD00001000800000805F9B34FB", false);
		final byte[] received = new byte[3];
		Thread server = EmulatorTestsHelper.runNewEmulatorStack(new Runnable() {
			public void run() {
				try {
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
		server.join();
		assertArrayEquals(new byte[] { 1, 2, 3 }, received);
		assertArrayEquals(new int[] { 7, 8 }, reply);
	}
}
