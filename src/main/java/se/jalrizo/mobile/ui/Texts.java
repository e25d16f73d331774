/*
 * Fixed English strings for popups and buttons. The tag popup's first line is built from them,
 * e.g. "The tag of Berg p1 was read." or "Unknown tag 0bad was read."
 */
package se.jalrizo.mobile.ui;

public class Texts {
	public static final String ALERT_KNOWN_NFC_TAG_DETECTED_1 = "The tag of";
	public static final String ALERT_UNKNOWN_NFC_TAG_DETECTED_1 = "Unknown tag";
	public static final String ALERT_NFC_TAG_DETECTED_2 = "was read.";
	public static final String CMD_NEW_UNPLANNED_VISIT = "New unplanned visit";
	public static final String CMD_BACK = "Back";
	public static final String UNPLANNED_VISIT = "Unplanned visit";
}
