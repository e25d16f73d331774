/* Stand-in for Kuix's TextArea: a widget holding a text. */
package org.kalmeo.kuix.widget;

public class TextArea extends Widget {
	private String text;

	public TextArea setText(String text) {
		this.text = text;
		return this;
	}

	public String getText() {
		return text;
	}
}
