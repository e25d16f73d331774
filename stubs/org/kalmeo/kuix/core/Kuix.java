/* Stand-in for the Kuix UI (served by no registry): prints each popup and screen that is shown, with its
   texts and its buttons numbered, and presses the button whose number is typed on standard input, handing
   the button's action Name(arg,arg) to the frames that the app registers. */
package org.kalmeo.kuix.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Vector;

import org.kalmeo.kuix.widget.Button;
import org.kalmeo.kuix.widget.TextArea;
import org.kalmeo.kuix.widget.Widget;
import org.kalmeo.util.frame.Frame;

public class Kuix {
	private static final Vector frames = new Vector();
	private static Widget screen;
	private static Widget popup;

	public static synchronized void pushFrame(Frame frame) {
		frames.addElement(frame);
		if (frames.size() == 1) {
			Thread keys = new Thread(() -> {
				BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
				try {
					for (String line; (line = in.readLine()) != null;) {
						try {
							press(Integer.parseInt(line.trim()));
						} catch (RuntimeException e) {
							System.out.println("No button " + line);
						}
					}
				} catch (IOException e) {
				}
			}, "Keys");
			keys.setDaemon(true);
			keys.start();
		}
	}

	public static synchronized void show(Widget widget, boolean isPopup) {
		if (isPopup) {
			popup = widget;
		} else {
			screen = widget;
		}
		StringBuffer text = new StringBuffer(isPopup ? "[popup]" : "[screen]");
		collect(widget, new Vector(), text);
		System.out.println(text);
	}

	public static synchronized void hide(Widget widget) {
		if (popup == widget) {
			popup = null;
		}
	}

	public static synchronized boolean isCurrent(Widget widget) {
		return screen == widget;
	}

	public static synchronized Widget getPopup() {
		return popup;
	}

	/** Presses button number (from 1) of the popup, or of the screen where no popup is shown. */
	public static void press(int number) {
		Vector buttons = new Vector();
		synchronized (Kuix.class) {
			collect(popup != null ? popup : screen, buttons, new StringBuffer());
		}
		((Button) buttons.elementAt(number - 1)).processActionEvent();
	}

	public static void callActionMethod(String action) {
		int start = action.indexOf('(') + 1;
		Vector args = new Vector();
		for (int end; start > 0; start = end + 1) {
			end = action.indexOf(',', start);
			args.addElement(action.substring(start, end < 0 ? action.length() - 1 : end));
			if (end < 0) {
				break;
			}
		}
		Object[] arguments = new Object[args.size()];
		args.copyInto(arguments);
		String name = arguments.length > 0 ? action.substring(0, action.indexOf('(')) : action;
		for (int i = 0; i < frames.size(); i++) {
			((Frame) frames.elementAt(i)).onMessage(name, arguments);
		}
	}

	private static void collect(Widget widget, Vector buttons, StringBuffer text) {
		Enumeration e = widget.getChildren().elements();
		while (e.hasMoreElements()) {
			Widget child = (Widget) e.nextElement();
			if (child instanceof Button) {
				buttons.addElement(child);
				text.append("\n  ").append(buttons.size()).append(')');
			} else if (child instanceof TextArea) {
				text.append(' ').append(((TextArea) child).getText());
			}
			collect(child, buttons, text);
		}
	}
}
