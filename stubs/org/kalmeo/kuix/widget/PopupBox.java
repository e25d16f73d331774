/* Stand-in for Kuix's PopupBox: a widget shown above the current screen until it is removed. */
package org.kalmeo.kuix.widget;

import org.kalmeo.kuix.core.Kuix;

public class PopupBox extends Widget {
	public void show() {
		Kuix.show(this, true);
	}

	public void remove() {
		Kuix.hide(this);
	}
}
