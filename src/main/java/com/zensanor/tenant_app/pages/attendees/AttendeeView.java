/*
 * Callbacks the presenter uses to hand attendee lists to the screen, check connectivity and show
 * network errors.
 */
package com.zensanor.tenant_app.pages.attendees;

import com.zensanor.model.fusion_config.nodes.AttendeeConfig;

import java.util.ArrayList;

public interface AttendeeView {
    void onAttendeesReceived(ArrayList<AttendeeConfig> attendees);
    void onFilterAttendees(ArrayList<AttendeeConfig> attendees);
    void showNetworkErrorDialog(String action);
    boolean isNetworkAvailable();
}
