package se.jalrizo.mobile;

/**
 * The app's log: each event is printed on its own line.
 */
public class EventLog {

	public static void add(String event) {
		System.out.println(event);
	}

	public static void addError(String event, Throwable e) {
		add(event + " " + e);
	}
}
