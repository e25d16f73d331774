/*
 * Builds a Kuix button whose single child is a TextArea with the label; pressing it fires the
 * given action string.
 */
package se.jalrizo.mobile.ui;

import org.kalmeo.kuix.widget.Button;
import org.kalmeo.kuix.widget.TextArea;
import org.kalmeo.kuix.widget.Widget;

public class UiUtil {

	public static Widget createButton(String label, String action) {
		Button button = new Button();
		button.add(new TextArea().setText(label));
		button.setOnAction(action);
		return button;
	}
}
