/* Stand-in for Kuix's Screen: a page of the app, one current at a time. */
package org.kalmeo.kuix.widget;

import org.kalmeo.kuix.core.Kuix;

public class Screen extends Widget {
	public void setCurrent() {
		Kuix.show(this, false);
	}

	public boolean isCurrent() {
		return Kuix.isCurrent(this);
	}
}
