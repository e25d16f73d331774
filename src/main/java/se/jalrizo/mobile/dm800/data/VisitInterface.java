package se.jalrizo.mobile.dm800.data;

import java.util.Date;

/**
 * What a full Visit and its LightVisit copy both tell.
 */
public interface VisitInterface {
	Date getEndTime();

	String getOperator();

	String getKey();

	String getName();

	String getPersonName();

	Date getStartTime();

	boolean hasException();

	int getStorageId();

	boolean isStarted();

	boolean isFinished();
}
