/*
 * Declares the operations the agenda screen calls on its presenter: loading and refreshing
 * sessions, changing favorites, choosing a day, and narrowing the list by date, tag, category or
 * track.
 */
package com.zensanor.tenant_app.pages.agenda;

import com.zensanor.model.fusion_config.nodes.SessionConfig.nodes.Session;

import java.util.ArrayList;
import java.util.Date;

interface AgendaPresenter {
    void fetchFilteredSessions(int trackId);
    String getBaseUrl();
    void filterSessions(ArrayList<Session> sessions);
    void linkFavorite(Session session);
    void unlinkFavorite(Session session);
    void onDateTapped(Date date);

    void filterByDate(Date date);
    void filterByTag(ArrayList<String> tags);
    void filterByCategory(ArrayList<String> categories);
    void filterByTrack(String track);
}
