/* Stand-in for Kuix's Button: its children are its label; a press hands its action to Kuix. */
package org.kalmeo.kuix.widget;

import org.kalmeo.kuix.core.Kuix;

public class Button extends Widget {
	private String onAction;

	public void setOnAction(String onAction) {
		this.onAction = onAction;
	}

	public void processActionEvent() {
		Kuix.callActionMethod(onAction);
	}
}
