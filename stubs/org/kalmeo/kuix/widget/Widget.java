/* Stand-in for Kuix's Widget: a node of the widget tree. */
package org.kalmeo.kuix.widget;

import java.util.Vector;

public class Widget {
	private final Vector children = new Vector();

	public Widget add(Widget widget) {
		children.addElement(widget);
		return this;
	}

	public Vector getChildren() {
		return children;
	}
}
