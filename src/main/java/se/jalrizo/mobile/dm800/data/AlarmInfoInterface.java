/*
 * Read-only view of an alarm: number, operator, registration time, status and visit start.
 */
package se.jalrizo.mobile.dm800.data;

import java.util.Date;

public interface AlarmInfoInterface {
	String getAlarmNr();

	String getOperator();

	Date getTimeRegistered();

	String getStatus();

	boolean isVisitStarted();
}
