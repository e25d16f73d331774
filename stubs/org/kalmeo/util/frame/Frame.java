/* Stand-in for Kuix's Frame: takes the actions of pressed buttons. */
package org.kalmeo.util.frame;

public interface Frame {
	void onMessage(Object identifier, Object[] arguments);
}
