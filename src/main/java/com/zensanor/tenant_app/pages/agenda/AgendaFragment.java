/*
 * Shows the sessions of one track as a scrollable list with a grid of days above it, passes each
 * user action to a presenter, and redraws when the presenter calls back. onCreate rebuilds the
 * model from JSON kept in shared preferences and creates the presenter with that model and the
 * track ID taken from the arguments. onCreateView binds the views and asks for the first session
 * list. Many of the callbacks post their work with runOnUiThread, so they can be called from a
 * background thread. Filters, date taps and favorite changes go to the presenter, and reloadAgenda
 * clears the stored adapter fields and fetches again.
 */
package com.zensanor.tenant_app.pages.agenda;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.zensanor.R;
import com.zensanor.model.fusion_config.FusionModel;
import com.zensanor.model.fusion_config.nodes.SessionConfig.nodes.Session;
import com.zensanor.tenant_app.pages.agenda.adapters.AgendaAdapter;
import com.zensanor.tenant_app.pages.agenda.adapters.DayAdapter;
import com.zensanor.tenant_app.pages.agenda.filter.AgendaFilterFragment;

import java.util.ArrayList;
import java.util.Date;

public class AgendaFragment extends Fragment implements
		AgendaView,
		AgendaAdapter.OnSessionTappedListener,
		DayAdapter.OnDateTappedListener,
		AgendaFilterFragment.FilterListener,
		AgendaDetailFragment.AgendaDetailListener {

	/**
	 * Argument key that newInstance writes the track ID under and onCreate reads it back from.
	 */
	private static final String EXTRA_TRACK_ID = "EXTRA_TRACK_ID";

	/**
	 * Host context saved in onAttach; onCreate, the dialogs, the adapters and the network check
	 * all need it set first.
	 */
	private Context mContext;
	private AgendaListener mListener;
	private AgendaPresenter mAgendaPresenter;
	private DayAdapter mDayAdapter;
	private AgendaAdapter mAgendaAdapter;
	private AgendaFilterFragment mFilterFragment;
	/**
	 * Kept so that showNoFavoritesDialog builds and shows the dialog only once per fragment
	 * instance.
	 */
	private SweetAlertDialog noFavoritesDialog;

	@BindView(R.id.rvAgenda)
	RecyclerView rvAgenda;
	@BindView(R.id.rvDates)
	RecyclerView rvDates;
	@BindView(R.id.tvDate)
	TextView tvDate;
	@BindView(R.id.btnFilter) Button btnFilter;

	private Integer mTrackID;

	/**
	 * Session list currently shown; each setAgendaDataSource call replaces it, and a newly built
	 * AgendaAdapter is given this list.
	 */
	private ArrayList<Session> filteredSessions = new ArrayList<>();

	public interface AgendaListener{
		void removeSelf();
	}

	/**
	 * The track ID goes into the fragment arguments so it survives re-creation; a null trackid
	 * throws NullPointerException when unboxed for putInt.
	 */
	public static AgendaFragment newInstance(FusionModel fusionModel, Integer trackid) {
		AgendaFragment fragment = new AgendaFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(EXTRA_TRACK_ID, trackid);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext is already set here because the framework calls onAttach before onCreate. The
		// preferences file is named after the app_name string.
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getString(R.string.app_name), Context.MODE_PRIVATE);

		String fusionModelJson = sharedPreferences.getString("PREF_FUSION_MODEL", null);
		Gson gson = new Gson();
		// Gson returns null for a null JSON string, so if nothing was stored the presenter is
		// given a null model.
		FusionModel fusionModel = gson.fromJson(fusionModelJson, FusionModel.class);

		mTrackID = getArguments().getInt(EXTRA_TRACK_ID);
		mAgendaPresenter = new AgendaInteractor(this, fusionModel, mTrackID, mContext);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_agenda, container, false);
		ButterKnife.bind(this, view);

		// Starts a load each time a view is created; the results come back later through
		// setAgendaDataSource and the other view callbacks below.
		mAgendaPresenter.fetchFilteredSessions(mTrackID);

		return view;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		mContext = context;
		// The host activity must implement AgendaListener, because showNoFavoritesDialog calls its
		// removeSelf.
		if (mContext instanceof AgendaListener) {
			mListener = (AgendaListener) mContext;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement QuicklinksListener");
		}
	}

	@Override
	public void onSessionTapped(Session clickedSession) {

		if (isNetworkAvailable()) {
			// Example: with base URL B and schedule ID 42, the detail page is B/session/42.
			String urlString = mAgendaPresenter.getBaseUrl() + "/session/" + clickedSession.getScheduleId();
			AgendaDetailFragment agendaDetailFragment = AgendaDetailFragment.newInstance(urlString);
			// The target is this fragment, which implements AgendaDetailListener and so receives
			// onBack.
			agendaDetailFragment.setTargetFragment(this, 0);
			((FragmentActivity) mContext).getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.container, agendaDetailFragment, "AGENDA_DETAIL")
					.commit();

		}else{
			new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE)
					.setTitleText("Network Error")
					.setContentText("Could not view session details due to network connection issues. Please make sure you are connected to the internet and try again.")
					.setConfirmText("OK")
					.show();

		}

	}

	/**
	 * Returns true only when a connectivity service exists and reports an active, connected
	 * network; with no service or no active network it returns false.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager
				= (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			return activeNetworkInfo != null && activeNetworkInfo.isConnected();
		}
		return false;
	}

	@Override
	public void onSessionFavorited(Session tappedSession) {
		mAgendaPresenter.linkFavorite(tappedSession);
	}

	@Override
	public void onSessionDeleted(Session tappedSession) {
		mAgendaPresenter.unlinkFavorite(tappedSession);
	}

	@Override
	public void showNetworkErrorDialog(final String mode) {
		// Unlike the list callbacks, this is not posted to the UI thread, so it is meant to be
		// called on it.
		new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE)
				.setTitleText("Network Error")
				.setContentText("Could not" + mode + "a favorite due to network issues.")
				.setConfirmText("OK")
				.show();
	}

	@Override
	public void hideFilterButton() {
		Activity activity = getActivity();
		if(activity != null) {
			// Posting with runOnUiThread lets the presenter call this from a background thread;
			// when no activity is attached, the update is dropped.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					btnFilter.setVisibility(View.GONE);
				}
			});
		}
	}

	@Override
	public void configureFilterView(AgendaFilterFragment filterFragment) {
		mFilterFragment = filterFragment;
		// Setting this fragment as the target gives the filter fragment a way back to this
		// fragment, which implements FilterListener.
		mFilterFragment.setTargetFragment(this, 0);
	}

	@OnClick(R.id.btnFilter)
	public void onFilterButtonClick() {
		// Throws if the presenter never called configureFilterView, because mFilterFragment would
		// still be null.
		mFilterFragment.show(getFragmentManager(), "");
	}

	@Override
	public void setDayDataSource(final ArrayList<Date> dates) {
		Activity activity = getActivity();
		if(activity != null){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Only the first call for a view builds the adapter and its seven-column
					// grid; a view made anew (the screen shown again) has none yet. Later calls
					// just refresh the existing adapter and do not hand it the new dates.
					if (mDayAdapter == null || rvDates.getAdapter() == null) {
						mDayAdapter = new DayAdapter(mContext, dates, AgendaFragment.this);
						rvDates.setLayoutManager(new GridLayoutManager(mContext, 7));
						rvDates.setAdapter(mDayAdapter);
					} else {
						mDayAdapter.notifyDataSetChanged();
					}
				}
			});

		}

	}

	@Override
	public void setAgendaDataSource(final ArrayList<Session> sessions) {
		Activity activity = getActivity();
		if(activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					filteredSessions = sessions;

					// The adapter is not set yet on the first load
					try {
						((AgendaAdapter) rvAgenda.getAdapter()).resetHeaders();
					}catch(Exception e){
						e.printStackTrace();
					}


					// The adapter, layout manager and divider are created only when this view has
					// no adapter yet, and the day grid is built from this first list.
					if (rvAgenda.getAdapter() == null) {
						rvAgenda.setAdapter(null);
						mAgendaAdapter = new AgendaAdapter(mContext, filteredSessions, AgendaFragment.this);
						rvAgenda.setAdapter(mAgendaAdapter);

						LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
						DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, layoutManager.getOrientation());

						// The divider takes its orientation from the layout manager, which is
						// vertical by default for LinearLayoutManager.
						rvAgenda.addItemDecoration(dividerItemDecoration);
						rvAgenda.setLayoutManager(layoutManager);

						// Collects distinct start dates in session order. getStartDate is the
						// day's local midnight, so sessions at 9:00 and 10:00 on the same day give
						// one entry.
						ArrayList<Date> dates = new ArrayList<Date>();
						for (Session session : sessions) {
							if (!dates.contains(session.getStartDate())) {
								dates.add(session.getStartDate());
							}
						}
						// This already runs on the main thread, so the runOnUiThread inside
						// setDayDataSource runs its action at once.
						setDayDataSource(dates);

					} else {
						((AgendaAdapter) rvAgenda.getAdapter()).resetHeaders();
						// With an existing adapter, the section headers are reset before the whole
						// list is redrawn.
						rvAgenda.getAdapter().notifyDataSetChanged();
					}
				}
			});
		}

	}

	@Override
	public void setFilterButtonText(final String text) {
		Activity activity = getActivity();
		if(activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					btnFilter.setText(text);
				}
			});
		}
	}

	@Override
	public void setDateText(final String text) {
		Activity activity = getActivity();
		if(activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					tvDate.setText(text);
				}
			});
		}
	}

	@Override
	public void showNoFilterResultsDialog() {
		new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
				.setTitleText("No Results")
				.setContentText("The selected filters yielded 0 results.")
				.setConfirmText("OK")
				.show();

		// After the warning, the agenda for the same track is fetched again.
		reloadAgenda();
	}

	@Override
	public void showNoFavoritesDialog() {
		Activity activity = getActivity();
		if(activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The dialog field is never cleared, so after the first call this check makes
					// every later call do nothing.
					if(noFavoritesDialog == null) {
						noFavoritesDialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
								.setTitleText("No Favorites")
								.setContentText("No sessions found. Favorite items and try again.")
								.setConfirmText("OK")
								.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetAlertDialog sDialog) {
										sDialog.dismiss();
										// Confirming dismisses the dialog and then calls the
										// host's removeSelf.
										mListener.removeSelf();
									}
								});
						noFavoritesDialog.show();
					}

				}
			});
		}

	}

	@Override
	public void onDateTapped(Date date) {
		mAgendaPresenter.onDateTapped(date);
	}

	@Override
	public void applyDateFilter(Date date) {
		mAgendaPresenter.filterByDate(date);
	}

	@Override
	public void applyTagFilter(ArrayList<String> tags) {
		mAgendaPresenter.filterByTag(tags);
	}

	@Override
	public void applyCategoryFilter(ArrayList<String> categories) {
		mAgendaPresenter.filterByCategory(categories);
	}

	@Override
	public void applyTrackFilter(String trackName) {
		mAgendaPresenter.filterByTrack(trackName);
	}

	@Override
	public void reloadAgenda() {
		// Clearing mDayAdapter makes the next setDayDataSource build a new day grid instead of
		// refreshing the old one.
		mDayAdapter = null;
		mAgendaAdapter = null;
		mAgendaPresenter.fetchFilteredSessions(mTrackID);
	}

	@Override
	public void onBack() {
		// Removes the detail fragment that onSessionTapped added under the AGENDA_DETAIL tag.
		getFragmentManager().beginTransaction()
				.remove(getFragmentManager().findFragmentByTag("AGENDA_DETAIL"))
				.commit();
	}

}
