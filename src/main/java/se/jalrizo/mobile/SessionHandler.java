package se.jalrizo.mobile;

/**
 * Holds the operator who is logged in; tags are only recorded while nobody is.
 */
public class SessionHandler {
	private static final SessionHandler onlyInstance = new SessionHandler();
	private String operator;

	public static SessionHandler get() {
		return onlyInstance;
	}

	public void login(String operator) {
		this.operator = operator;
		EventLog.add("Logged in: " + operator);
	}

	public boolean isLoggedIn() {
		return operator != null;
	}

	public String getOperator() {
		return operator;
	}
}
