/*
 * Declares what the presenter asks of the agenda screen: show the day list, the selected day's
 * label and sessions, install the filter fragment, set the filter button text, and show the
 * network, no-favorites and no-results dialogs.
 */
package com.zensanor.tenant_app.pages.agenda;

import com.zensanor.model.fusion_config.nodes.SessionConfig.nodes.Session;
import com.zensanor.tenant_app.pages.agenda.filter.AgendaFilterFragment;

import java.util.ArrayList;
import java.util.Date;

interface AgendaView {

    void hideFilterButton();
    void setDateText(String date);
    void setAgendaDataSource(ArrayList<Session> sessions);
    void setDayDataSource(ArrayList<Date> sessionDates);
    void setFilterButtonText(String text);
    void showNetworkErrorDialog(String message);
    void showNoFavoritesDialog();
    void showNoFilterResultsDialog();
    void configureFilterView(AgendaFilterFragment filterFragment);


}
