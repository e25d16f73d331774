/*
 * Reads a tag UID from an external reader that connects to this device as a Bluetooth SPP client.
 * StartAndListen opens the local server and blocks until the reader connects, which opens the
 * streams that connectAndGetUID uses. connectAndGetUID closes the connection in its finally block,
 * so each handler serves one read.
 */
package se.jalrizo.mobile;

import java.io.IOException;

public class MyMaxTagHandler {
	private MyMaxBtManager btManager = new MyMaxBtManager();
	private String BT_URL = "btspp://localhost:0000110100001000800000805F9B34FB;name=MyMaxMID"; //Local SPP server URL
	
	public static final byte EXTERNAL_CONNECT = (byte) 0xC3;

	private final byte MIFARE = 2;
	private final byte AFI = 0;
	private static final byte SWITCH_OFF = (byte) 0xAC;
	
	private static int MYMAX_MAX_RECEIVER_BUFFER_SIZE = 66;

	public String connectAndGetUID() throws IOException {
		String uid = null;
		
		try {
			// Makes up to 20 attempts and stops at the first 0x61 reply that holds its whole UID;
			// if no attempt succeeds, uid stays null.
			for (int i = 0; i < 20; i++) {
				byte[] CONNECT_CMD = new byte[] {EXTERNAL_CONNECT, MIFARE, AFI};
				sendData(CONNECT_CMD);
			
				byte[] response = receiveData();
				if (response != null && response[0] == 0x61 && holdsWholeUid(response, response.length)) {
					// The third byte is the UID length, so the reply 61 xx 04 a1 b2 c3 d4 yields
					// "a1b2c3d4".
					int uidLength = response[2] & 0xFF;
					uid = getHex(response, 3, 3+uidLength );
					break;
				}
			}
		
			byte[] SWITCH_OFF_CMD = { SWITCH_OFF} ;
			btManager.SendData(SWITCH_OFF_CMD);
		} finally {
			btManager.CloseConnection();
		}
		
		return uid;
	}

	public boolean StartAndListen() throws IOException {
		
		try {
			// Create a server and wait for the tag reader to connect
			btManager.CreateServer(BT_URL);
			btManager.WaitForConnection();
			return true;
		} catch (IOException ex) {
			btManager.CloseConnection();
			EventLog.addError("Failed to create and listen.", ex);
		}
		return false;
	}

	private void sendData(byte[] cmd) throws IOException {

		EventLog.add("Sending to external tag: " + getHex(cmd, 0, cmd.length));

		btManager.SendData(cmd);

		EventLog.add("Finished sending.");
	}

	private byte[] receiveData() throws IOException {
		byte[] answer = new byte[MYMAX_MAX_RECEIVER_BUFFER_SIZE];
		int size;
		
		EventLog.add("Waiting for response...");
		
		size = btManager.ReceiveData(answer);
		// a reply to the connect command may come in parts: read until its length and all of the UID are in
		while (size > 0 && answer[0] == 0x61 && !holdsWholeUid(answer, size)) {
			// Fills the free tail of the buffer: a 4-byte UID needs 7 bytes, so after a first read
			// of 5 this asks for up to 61 more at offset 5. A result of 0 or less stops the loop
			// and leaves the reply partial.
			int n = btManager.ReceiveData(answer, size, answer.length - size);
			if (n <= 0) {
				break;
			}
			size += n;
		}
		
		// Null means nothing arrived; otherwise only the bytes actually received are returned.
		byte[] response = null;
		if (size > 0) {
			response = new byte[size];
			for (int i = 0; i < size; i++) {
				response[i] = answer[i];
			}
			EventLog.add("Received response: " + getHex(response, 0, response.length));
		} else {
			EventLog.add("Received empty response.");
		}
		return response;
	}

	/**
	 * True when the first size bytes of a 0x61 reply hold its UID length (third byte) and the whole UID.
	 */
	private static boolean holdsWholeUid(byte[] reply, int size) {
		return size >= 3 && size >= 3 + (reply[2] & 0xFF);
	}

	private static final String HEXES = "0123456789abcdef";
	
	private static String getHex(byte[] raw, int start, int stop) {
		if (raw == null) {
			return null;
		}
		final StringBuffer hex = new StringBuffer(2 * stop - start);
		// Each byte becomes two lowercase hex digits, high nibble first, so 0xC3 gives "c3".
		for (int i = start; i < stop; i++) {
			byte b = raw[i];
			hex.append(HEXES.charAt((b & 0xF0) >> 4)).append(
					HEXES.charAt((b & 0x0F)));
		}
		return hex.toString();
	}

}
