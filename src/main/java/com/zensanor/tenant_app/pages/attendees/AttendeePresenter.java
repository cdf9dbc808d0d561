/*
 * Operations the attendee screen asks of its presenter; in AttendeeInteractor, getBaseURL and
 * getBaseUrl return the same base URL.
 */
package com.zensanor.tenant_app.pages.attendees;

public interface AttendeePresenter {
    void fetchAttendees();
    String getBaseURL();
    void filterByChar(String ch);
    String getBaseUrl();
}
