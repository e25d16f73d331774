package se.jalrizo.mobile.ui.visit;

import org.kalmeo.kuix.widget.Screen;
import org.kalmeo.kuix.widget.TextArea;

import se.jalrizo.mobile.SessionHandler;
import se.jalrizo.mobile.dm800.data.Visit;
import se.jalrizo.mobile.storage.VisitStorage;
import se.jalrizo.mobile.util.CalendarUtil;

/**
 * Shows the visit that was started last, and starts and ends it.
 */
public class VisitPage extends Screen {
	private static final VisitPage onlyInstance = new VisitPage();
	private final TextArea text = new TextArea();
	private Visit visit;

	private VisitPage() {
		add(text);
	}

	public static VisitPage get() {
		return onlyInstance;
	}

	public Visit getVisit() {
		return visit;
	}

	public boolean isShown() {
		return isCurrent();
	}

	public void show() {
		text.setText(visit.toString());
		setCurrent();
	}

	/**
	 * Starts the visit now and shows it; a visit that no tag confirmed has an exception.
	 */
	public void startVisit(Visit v, boolean confirmedByTag) {
		visit = v;
		visit.started = true;
		visit.startTime = CalendarUtil.getTime();
		visit.operator = SessionHandler.get().getOperator();
		visit.hasException = !confirmedByTag;
		VisitStorage.get().save(visit);
		show();
	}

	/**
	 * Ends the shown visit now; with exception, it was ended without its tag.
	 */
	public void endVisit(boolean exception) {
		visit.endTime = CalendarUtil.getTime();
		visit.hasException |= exception;
		VisitStorage.get().save(visit);
		show();
	}
}
