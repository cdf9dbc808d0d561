/*
 * Drives the agenda screen. It narrows the model's sessions to one track, or keeps all of them
 * when the track id is -1, collects their distinct start dates, and pushes the dates, the selected
 * day's sessions and a newly built filter fragment to the view. trackSessions, sessionDates and
 * lastSelectedDate are shared state: filterSessions rebuilds the first two, while each filterBy
 * method narrows trackSessions further, so filters stack until filterSessions runs again.
 * fetchFilteredSessions and each successful favorite change start a network refresh. That refresh
 * stores and persists sessions, tracks and categories, and normally ends in filterSessions, which
 * reselects the day through onDateTapped and loadSessions.
 */
package com.zensanor.tenant_app.pages.agenda;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.zensanor.api.APIClient;
import com.zensanor.model.api_responses.ApiCategoriesResponse;
import com.zensanor.model.api_responses.ApiGenericResponse;
import com.zensanor.model.api_responses.ApiSessionsResponse;
import com.zensanor.model.api_responses.ApiTracksResponse;
import com.zensanor.model.fusion_config.FusionModel;
import com.zensanor.model.fusion_config.nodes.SessionConfig.nodes.Category;
import com.zensanor.model.fusion_config.nodes.SessionConfig.nodes.ParentCategory;
import com.zensanor.model.fusion_config.nodes.SessionConfig.nodes.Session;
import com.zensanor.model.fusion_config.nodes.SessionConfig.nodes.Tag;
import com.zensanor.model.fusion_config.nodes.SessionConfig.nodes.Track;
import com.zensanor.tenant_app.pages.agenda.filter.AgendaFilterFragment;
import com.zensanor.utilities.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AgendaInteractor implements AgendaPresenter {

    private static final String TAG = "AgendaInteractor";

    /**
     * At runtime the view must be an AgendaFragment, because isNetworkAvailable, linkFavorite and
     * unlinkFavorite cast it to reach its activity and context.
     */
    private final AgendaView mAgendaView;
    private final FusionModel mFusionModel;
    /**
     * In filterSessions, -1 means no track restriction; any other value keeps only sessions whose
     * track id equals it.
     */
    private final Integer mTrackId;
    /**
     * Context handed to FusionModel.persist after each successful refresh step.
     */
    private final Context mContext;

    /**
     * Day currently shown. It is null until filterSessions picks the first date, and is kept
     * afterwards so that a refresh returns to the same day.
     */
    private Date lastSelectedDate;

    /**
     * Pool of sessions in play: filled by filterSessions, narrowed in place by each filterBy
     * method, and searched by loadSessions for the chosen day.
     */
    private final ArrayList<Session> trackSessions = new ArrayList<>();
    /**
     * Sessions for the selected day, handed to the view by loadSessions; the same list instance is
     * cleared and refilled on every call.
     */
    private final ArrayList<Session> filteredSessions = new ArrayList<>();
    /**
     * Distinct start dates in the order they are first met; this order sets the day list and which
     * date is picked when none is selected.
     */
    private final ArrayList<Date> sessionDates = new ArrayList<>();

    /**
     * Only stores references; nothing is loaded until fetchFilteredSessions or filterSessions is
     * called.
     */
    public AgendaInteractor(AgendaView agendaView, FusionModel fusionModel, Integer trackId, Context context) {
        this.mAgendaView = agendaView;
        this.mFusionModel = fusionModel;
        this.mTrackId = trackId;
        this.mContext = context;
    }

    @Override
    public void fetchFilteredSessions(int trackId) {

        // Resets all shown state so that filterSessions starts from the model's full list and
        // picks the first day again.
        trackSessions.clear();
        filteredSessions.clear();
        sessionDates.clear();
        lastSelectedDate = null;


        // Shows the stored sessions at once; when online, fetchAgenda then refreshes them and
        // normally calls filterSessions a second time with the new data.
        filterSessions(mFusionModel.getSessionConfig().getSessions());
        if (isNetworkAvailable()) fetchAgenda();
    }

    @Override
    public String getBaseUrl() {
        return mFusionModel.getBaseURL();
    }

    @Override
    public void filterSessions(ArrayList<Session> sessions) {

        // Only the lists are reset here; lastSelectedDate survives so that a refresh after a
        // favorite change stays on the same day.
        this.trackSessions.clear();
        this.sessionDates.clear();

        if (mTrackId != -1) {
            for (Session element : sessions) {
                if (element.getTrackId() != null && element.getTrackId().equals(mTrackId)) {
                    this.trackSessions.add(element);
                    // Duplicates are detected with Date.equals on getStartDate, so for example
                    // three sessions spread over two days give two entries.
                    if (!this.sessionDates.contains(element.getStartDate())) {
                        this.sessionDates.add(element.getStartDate());
                    }
                }
            }
        } else {
            for (Session session : sessions) {
                this.trackSessions.add(session);
                if (!this.sessionDates.contains(session.getStartDate())) {
                    this.sessionDates.add(session.getStartDate());
                }
            }
        }
        // Filter options are built from the sessions just gathered, before the empty check, so the
        // filter view is configured even when no session is shown.
        setupFilters();
        // With no dates, the no-favorites dialog is shown and the day list and session list are
        // not updated.
        if (this.sessionDates.size() < 1) {
            mAgendaView.showNoFavoritesDialog();
            return;
        }
        if (lastSelectedDate == null) {
            this.lastSelectedDate = this.sessionDates.get(0);
        }
        mAgendaView.setDayDataSource(sessionDates);
        mAgendaView.setFilterButtonText("Filter Agenda");
        // Sets the date label and fills filteredSessions for the chosen day.
        onDateTapped(this.lastSelectedDate);
    }


    /**
     * FILTERING - AgendaFilterFragment
     *
     */

    @Override
    public void filterByDate(Date date) {

        // Keeps only the sessions whose start date equals the given date and makes that date the
        // only day. The date is added even when nothing matches, in which case the no-results
        // dialog is shown instead.
        this.sessionDates.clear();
        // This local list shadows the field of the same name; it holds the matching sessions until
        // they replace trackSessions.
        ArrayList<Session> filteredSessions = new ArrayList<>();

        for (Session session : trackSessions) {
            if (session.getStartDate().equals(date)) {
                filteredSessions.add(session);
            }
        }

        trackSessions.clear();
        trackSessions.addAll(filteredSessions);

        sessionDates.add(date);
        lastSelectedDate = sessionDates.get(0);

        if (trackSessions.size() > 0) {

            mAgendaView.setDayDataSource(sessionDates);
            onDateTapped(lastSelectedDate);
        } else {
            mAgendaView.showNoFilterResultsDialog();
        }
    }


    @Override
    public void filterByTag(ArrayList<String> tags) {

        ArrayList<Session> filteredSessions = new ArrayList<>();
        this.sessionDates.clear();

        // A session is kept if it has any of the given tags, and contains stops a double add when
        // it matches several. For example, tags [a, b] with S1{a}, S2{a,b} and S3{c} keep S1 and
        // S2. Dates then follow the order of first match, tag by tag.
        for (String tag : tags) {
            for (Session session : trackSessions) {
                if (session.hasTag(tag) && !filteredSessions.contains(session)) {
                    filteredSessions.add(session);
                    if (!sessionDates.contains(session.getStartDate())) {
                        this.sessionDates.add(session.getStartDate());
                    }
                }
            }
        }

        // Replacing trackSessions in place means the next filterBy call narrows this result rather
        // than the full list.
        trackSessions.clear();
        trackSessions.addAll(filteredSessions);

        // An empty tags list also ends in the no-results dialog, because nothing is collected.
        if (sessionDates.size() > 0 && trackSessions.size() > 0) {
            mAgendaView.setDayDataSource(sessionDates);
            // The current day is kept if it still has sessions; otherwise the first remaining date
            // is chosen.
            if (lastSelectedDate == null || !sessionDates.contains(lastSelectedDate))
                lastSelectedDate = sessionDates.get(0);
            onDateTapped(lastSelectedDate);
        } else {
            mAgendaView.showNoFilterResultsDialog();
        }
    }

    @Override
    public void filterByCategory(ArrayList<String> categories) {

        ArrayList<Session> filteredSessions = new ArrayList<>();
        this.sessionDates.clear();

        // Same any-of matching and date collection as filterByTag, using hasCategory.
        for (String category : categories) {
            for (Session session : trackSessions) {
                if (session.hasCategory(category) && !filteredSessions.contains(session)) {
                    filteredSessions.add(session);
                    if (!sessionDates.contains(session.getStartDate())) {
                        this.sessionDates.add(session.getStartDate());
                    }
                }
            }
        }

        trackSessions.clear();
        trackSessions.addAll(filteredSessions);

        if (sessionDates.size() > 0 && trackSessions.size() > 0) {
            mAgendaView.setDayDataSource(sessionDates);
            if (lastSelectedDate == null || !sessionDates.contains(lastSelectedDate))
                lastSelectedDate = sessionDates.get(0);
            onDateTapped(lastSelectedDate);
        } else {
            mAgendaView.showNoFilterResultsDialog();
        }
    }

    @Override
    public void filterByTrack(String track) {

        ArrayList<Session> filteredSessions = new ArrayList<>();
        this.sessionDates.clear();

        // Exact, case-sensitive match of the session's track string against the given value;
        // getTrack is dereferenced, so it must be non-null for every session in the pool.
        for (Session session : trackSessions) {
            if (session.getTrack().equals(track)) {
                filteredSessions.add(session);
                if (!sessionDates.contains(session.getStartDate())) {
                    this.sessionDates.add(session.getStartDate());
                }
            }
        }

        trackSessions.clear();
        trackSessions.addAll(filteredSessions);

        if (sessionDates.size() > 0 && trackSessions.size() > 0) {
            mAgendaView.setDayDataSource(sessionDates);
            if (lastSelectedDate == null || !sessionDates.contains(lastSelectedDate))
                lastSelectedDate = sessionDates.get(0);
            onDateTapped(lastSelectedDate);
        } else {
            mAgendaView.showNoFilterResultsDialog();
        }
    }

    /**
     * Returns false when the fragment has no activity, so no request is made then; otherwise it
     * reports whether the active network is connected.
     */
    private boolean isNetworkAvailable() {

        Activity activity = ((AgendaFragment) mAgendaView).getActivity();
        if (activity != null) {

            ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } else {
            return false;
        }
    }


    /**
     * Hits the pubApi and attempts to 'favorite' a session.
     *
     * @param session the session to favorite
     */
    @Override
    public void linkFavorite(final Session session) {
        if (!isNetworkAvailable()) {
            // The argument is the action word inserted into the network error message.
            mAgendaView.showNetworkErrorDialog(" add ");
        } else {
            // The progress indicator opened here is closed by fetchAgenda's sessions callback
            // after success, or directly here on an unsuccessful response or failure.
            CommonUtils.getInstance().showProgress(((AgendaFragment) mAgendaView).getContext(), "Please wait...");

            APIClient.getInstance(mFusionModel.getApiURL()).getAPIService()
                    .linkFavorite(mFusionModel.getUserConfig().getUserId(), session.getScheduleId()).enqueue(new Callback<ApiGenericResponse>() {
                @Override
                public void onResponse(Call<ApiGenericResponse> call, Response<ApiGenericResponse> response) {
                    if (response.isSuccessful()) {
                        Log.d(TAG, "Linked new favorite with ID: " + session.getScheduleId());
                        // Refetches the sessions so that the new favorite state comes from the
                        // server instead of being set locally.
                        fetchAgenda();
                    } else {
                        Log.d(TAG, "Failed to link new favorite with ID: " + session.getScheduleId());
                        CommonUtils.getInstance().dismissProgress();
                    }
                }

                @Override
                public void onFailure(Call<ApiGenericResponse> call, Throwable t) {
                    // Transport failures are reported as an Answers custom event, with the error
                    // message as its attribute.
                    Answers.getInstance().logCustom(new CustomEvent("Failed to send playerId.").putCustomAttribute("Trace", t.getLocalizedMessage()));

                    CommonUtils.getInstance().dismissProgress();
                    Log.d(TAG, "Failed to link new favorite with ID: " + session.getScheduleId());
                    t.printStackTrace();
                }
            });

        }

    }

    @Override
    public void unlinkFavorite(final Session session) {
        // Mirrors linkFavorite, calling deleteFavorite instead.
        if (!isNetworkAvailable()) {
            mAgendaView.showNetworkErrorDialog(" remove ");
        } else {
            CommonUtils.getInstance().showProgress(((AgendaFragment) mAgendaView).getContext(), "Please wait...");

            APIClient.getInstance(mFusionModel.getApiURL()).getAPIService()
                    .deleteFavorite(mFusionModel.getUserConfig().getUserId(), session.getScheduleId()).enqueue(new Callback<ApiGenericResponse>() {
                @Override
                public void onResponse(Call<ApiGenericResponse> call, Response<ApiGenericResponse> response) {
                    if (response.isSuccessful()) {
                        Log.d(TAG, "Unlinked new favorite with ID: " + session.getScheduleId());
                        fetchAgenda();
                    } else {
                        Log.d(TAG, "Failed to unlink new favorite with ID: " + session.getScheduleId());
                        CommonUtils.getInstance().dismissProgress();
                    }
                }

                @Override
                public void onFailure(Call<ApiGenericResponse> call, Throwable t) {

                    Answers.getInstance().logCustom(new CustomEvent("Failed to send playerId.")
                            .putCustomAttribute("Trace", t.getLocalizedMessage()));

                    CommonUtils.getInstance().dismissProgress();
                    Log.d(TAG, "Failed to link new favorite with ID: " + session.getScheduleId());
                    t.printStackTrace();
                }
            });

        }
    }

    /**
     * Updates the date label with the newly tapped date and calls the method to repopulate the recycler view.
     *
     * @param date the date user tapped
     */
    @Override
    public void onDateTapped(Date date) {

        // The label uses the device locale with full weekday and month names and a four-digit
        // year.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, MMMM dd, yyyy", Locale.getDefault());
        mAgendaView.setDateText(dateFormat.format(date));
        // Storing the date here is how later filters and refreshes know which day to keep.
        lastSelectedDate = date;
        loadSessions(lastSelectedDate);

    }

    /**
     * Filters the session list by date. If there are sessions for a given date, it configures the adapter to display them.
     *
     * @param date date to filter
     */
    private void loadSessions(Date date) {

        filteredSessions.clear();

        Date sessionDate;
        // Start times are parsed with US month names after their commas are removed; a string that
        // fails to parse is skipped with its stack trace printed, so that session is not listed.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd yyyy hh:mmm:ss", Locale.US);

        for (Session session : trackSessions) {

            String startTime = session.getStartTime().replace(",", "");

            try {
                sessionDate = dateFormat.parse(startTime);
                // The parsed time is truncated to midnight in the default time zone, so it matches
                // only when the tapped date is itself that midnight value.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(sessionDate);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                sessionDate = calendar.getTime();

                if (date.equals(sessionDate)) filteredSessions.add(session);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // The field list itself is passed, and it is cleared at the next call.
        mAgendaView.setAgendaDataSource(filteredSessions);

    }

    /**
     * Hits the pubApi and updates the stored list of sessions. Used to keep the favorite state synced.
     */
    private void fetchAgenda() {

        // The refresh chain runs sessions, then tracks, then categories, then filterSessions. Each
        // request starts only after the previous one succeeded; once the sessions are stored, a
        // failed tracks or categories request still ends in filterSessions.
        APIClient.getInstance(mFusionModel.getApiURL()).getAPIService()
                .getSessions(mFusionModel.getUserConfig().getUserId()).enqueue(new Callback<ApiSessionsResponse>() {
            @Override
            public void onResponse(Call<ApiSessionsResponse> call, Response<ApiSessionsResponse> response) {
                // The body is checked for null because Retrofit gives no parsed body for an
                // unsuccessful response.
                ApiSessionsResponse body = response.body();
                ApiSessionsResponse.Data data = body != null ? body.getData() : null;
                if (response.isSuccessful() && data != null) {
                    ArrayList<Session> sessions = data.getSessions();
                    // The new sessions replace the model's list and are persisted before the
                    // tracks are requested.
                    mFusionModel.getSessionConfig().setSessions(sessions);
                    mFusionModel.persist(mContext);
                    fetchTrackList(mFusionModel.getApiURL());
                }
                // Progress is dismissed when the sessions reply arrives, before tracks and
                // categories load; after an unsuccessful reply the chain stops here and
                // filterSessions is not called.
                CommonUtils.getInstance().dismissProgress();
            }

            @Override
            public void onFailure(Call<ApiSessionsResponse> call, Throwable t) {
                CommonUtils.getInstance().dismissProgress();
                t.printStackTrace();
            }
        });
    }

    private void fetchTrackList(final String apiUrl) {

        APIClient.getInstance(apiUrl).getAPIService().getTracks(mFusionModel.getUserConfig().getUserId())
                .enqueue(new Callback<ApiTracksResponse>() {
                    @Override
                    public void onResponse(Call<ApiTracksResponse> call, Response<ApiTracksResponse> response) {

                        ApiTracksResponse body = response.body();
                        if (body != null && response.isSuccessful() && body.getTracks() != null) {

                            ArrayList<Track> tracks = body.getTracks();
                            mFusionModel.getSessionConfig().setTracks(tracks);
                            mFusionModel.persist(mContext);
                            // Categories are requested only after the tracks are stored; the
                            // categories callback performs the final filterSessions.
                            fetchCategoryList(apiUrl);
                        } else {
                            // The refreshed sessions are shown even without tracks.
                            filterSessions(mFusionModel.getSessionConfig().getSessions());
                        }

                    }

                    @Override
                    public void onFailure(Call<ApiTracksResponse> call, Throwable t) {
                        t.printStackTrace();
                        // After a transport failure the stored sessions are shown as well.
                        filterSessions(mFusionModel.getSessionConfig().getSessions());
                    }
                });

    }

    private void fetchCategoryList(String apiUrl) {

        APIClient.getInstance(apiUrl).getAPIService()
                .getSessionCategories(mFusionModel.getUserConfig().getUserId())
                .enqueue(new Callback<ApiCategoriesResponse>() {
                    @Override
                    public void onResponse(Call<ApiCategoriesResponse> call, Response<ApiCategoriesResponse> response) {

                        ApiCategoriesResponse body = response.body();
                        // Only a successful response with data replaces the stored parent
                        // categories; otherwise the previous ones remain.
                        if (body != null && response.isSuccessful() && body.getData() != null) {
                            ArrayList<ParentCategory> parentCategories = body.getData().getParentCategories();
                            mFusionModel.getSessionConfig().setCategories(parentCategories);
                            mFusionModel.persist(mContext);
                        }

                        // Redisplays the sessions even when this response is unsuccessful, as
                        // onFailure does after a transport failure.
                        filterSessions(mFusionModel.getSessionConfig().getSessions());
                    }

                    @Override
                    public void onFailure(Call<ApiCategoriesResponse> call, Throwable t) {
                        t.printStackTrace();
                        filterSessions(mFusionModel.getSessionConfig().getSessions());
                    }
                });

    }


    /**
     * FILTERING - AgendaFilterFragment
     */

    private void setupFilters() {

        // Distinct tags and categories of trackSessions are collected in first-seen order using
        // List.contains, so duplicates are judged by the equals of Tag and Category.
        ArrayList<Tag> tags = new ArrayList<>();
        ArrayList<Category> categories = new ArrayList<>();
        ArrayList<Track> tracks = new ArrayList<>();


        // Remove all duplicate tags and categories

        for (Session session : trackSessions) {


            for (Tag tag : session.getTags())
                if (!tags.contains(tag))
                    tags.add(tag);
                else
                    Log.d(TAG, "setupFilters: ");


            for (Category category : session.getCategories()) {
                if (!categories.contains(category)) {
                    categories.add(category);
                }
            }
        }


        // A new filter fragment is built on every call from the configured filters, the current
        // dates and the collected options, then handed to the view.
        AgendaFilterFragment fragment = AgendaFilterFragment.newInstance(mFusionModel.getApiConfig().getFilters(), sessionDates, tags, categories);

        mAgendaView.configureFilterView(fragment);

    }

}
