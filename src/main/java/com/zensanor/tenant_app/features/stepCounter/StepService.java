/*
 * Sends a user's step total to a server each time the service is started, whether by the repeating
 * alarm or by the one-off start. onStartCommand reads the start date, user id and API URL from the
 * intent, then builds and connects its own fitness client. onConnected subscribes to step
 * recording and runs GoogleFitTask from the start date to now, with this service as listener.
 * receivedStepCount compares the total with the last count sent, which is kept in
 * SharedPreferences. It then either stops at once or posts the total with Retrofit, storing it and
 * stopping only after a successful reply. A failed connection is only logged, and nothing is sent.
 */
package com.zensanor.tenant_app.features.stepCounter;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessStatusCodes;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.zensanor.R;
import com.zensanor.api.APIClient;
import com.zensanor.model.api_responses.ApiGenericResponse;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StepService extends Service implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, GoogleFitTask.FitApiInterface{

    public static final String TAG = "StepService";

    private GoogleApiClient mApiClient;
    /**
     * Kept as text for logging, and parsed back to an int before sending.
     */
    private String mUserId;
    private String mApiUrl;

    private Date mStepCountStartDT;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand: ");

        // mUserId still holds the previous start's value here, so the first start logs UNK.
        if (mUserId != null) {
            Answers.getInstance().logCustom(new CustomEvent("Started Step Service.")
            .putCustomAttribute("UserId", mUserId));
        } else {
            Answers.getInstance().logCustom(new CustomEvent("Started Step Service.")
                    .putCustomAttribute("UserId", "UNK"));
        }

        // With missing extras nothing is built and the service is not stopped, so it stays running
        // until a later start or the system ends it.
        if (!validateExtras(intent)) {
            return START_STICKY;
        }
        Bundle extras = intent.getExtras();
        // These keys match those put by GoogleFitHelper; the start date is in epoch milliseconds.
        long stepCountStartDate = extras.getLong("EXTRA_STEP_COUNT_START_DATE");
        mApiUrl = extras.getString("EXTRA_API_URL");
        mUserId = String.valueOf(extras.getInt("com.meetingplay.EXTRA_USER_ID"));

        mStepCountStartDT = new Date(stepCountStartDate);
        // Runs on every valid start, including alarm runs that arrive while the service is still
        // alive from an earlier start.
        registerFitApiClient();

        return START_STICKY;
    }


    private boolean validateExtras(Intent intent){

        // A sticky restart delivers a null intent
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras != null && extras.containsKey("EXTRA_STEP_COUNT_START_DATE") &&
                extras.containsKey("com.meetingplay.EXTRA_USER_ID") && extras.containsKey("EXTRA_API_URL")) {
            return true;
        }

        Log.e(TAG, "Failed validating intent extras.");
        Answers.getInstance().logCustom(new CustomEvent("Step Service failed validating extras.")
                .putCustomAttribute("UserId", mUserId != null ? mUserId : "UNK"));
        return false;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "Step Service Destroyed");
        if (mApiClient != null) {
            // Ends the client built by the most recent start.
            mApiClient.disconnect();
        }
        Answers.getInstance().logCustom(new CustomEvent("Step Service Destroyed")
                .putCustomAttribute("UserId", mUserId != null ? mUserId : "UNK"));
        super.onDestroy();
    }

    /**
     * Only logs the outcome; onConnected starts the history read at once without waiting for it.
     */
    public void subscribeToRecordingAPI() {
        Fitness.RecordingApi.subscribe(mApiClient, DataType.TYPE_STEP_COUNT_CUMULATIVE)
                .setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        if (status.isSuccess()) {
                            if (status.getStatusCode()
                                    == FitnessStatusCodes.SUCCESS_ALREADY_SUBSCRIBED) {
                                Log.d(TAG, "Existing subscription detected.");

                                Answers.getInstance().logCustom(new CustomEvent("RecordingAPI: Tried to subscribe, existing subscription detected.")
                                        .putCustomAttribute("UserId", mUserId != null ? mUserId : "UNK"));
                            } else {
                                Log.d(TAG, "Successfully subscribed!");

                                Answers.getInstance().logCustom(new CustomEvent("RecordingAPI: Tried to subscribe, SUCCESS.")
                                        .putCustomAttribute("UserId", mUserId != null ? mUserId : "UNK"));

                            }
                        } else {
                            Log.e(TAG, "There was an issue subscribing.");

                            Answers.getInstance().logCustom(new CustomEvent("RecordingAPI: Tried to subscribe, FAILED.")
                                    .putCustomAttribute("UserId", mUserId != null ? mUserId : "UNK"));
                        }
                    }
                });
    }

    private void registerFitApiClient() {
            // A client of an earlier start is let go before it is replaced.
            if (mApiClient != null) {
                mApiClient.disconnect();
            }
            // Auto-manage is not used, since a service has no activity lifecycle; failures reach
            // onConnectionFailed through the listener added here.
            mApiClient = new GoogleApiClient.Builder(this)
                    .addApi(Fitness.HISTORY_API)
                    .addApi(Fitness.RECORDING_API)
                    .addScope(new Scope(Scopes.FITNESS_ACTIVITY_READ_WRITE))
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();

            mApiClient.connect();
    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {

        Answers.getInstance().logCustom(new CustomEvent("Connected to GoogleAPI services.")
                .putCustomAttribute("UserId", mUserId != null ? mUserId : "UNK"));

        subscribeToRecordingAPI();

        Calendar cal = Calendar.getInstance();
        Date now = new Date();
        cal.setTime(now);
        // The range ends at the moment of connection, so each run counts all steps since the start
        // date, not just those since the last run.
        long endTime = System.currentTimeMillis();
        Log.e("History", "Range Begin: " + mStepCountStartDT);
        Log.e("History", "Range End: " + new Date(endTime));

        // The task calls back into this service from its worker thread.
        new GoogleFitTask(mApiClient, mStepCountStartDT, endTime, this).execute();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d("StepService", "onConnectionFailed: Not Authorized. Auth comes from MainWebActivity.");
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d("StepService", "ApiConfig connection suspended.");
    }

    @Override
    public void showDataSet(DataSet dataSet) {
        List<DataPoint> dataPoints = dataSet.getDataPoints();
        for(DataPoint dataPoint : dataPoints) {
            for(Field field : dataPoint.getDataType().getFields()) {
                if (field.getName().equals("steps")){
                    Log.i("History", "Received Steps");
                }
            }
        }
    }

    @Override
    public void receivedStepCount(final long totalSteps) {
        Log.d(TAG, "receivedStepCount: " + totalSteps);
        if (mUserId != null) {
            Answers.getInstance().logCustom(new CustomEvent("Received step count.")
                    .putCustomAttribute("UserId - Steps", mUserId + " - " + totalSteps));
        }

        final SharedPreferences sharedPrefs = getSharedPreferences(
                getApplicationContext().getString(R.string.app_name), Context.MODE_PRIVATE);

        // Stops without sending when the total equals the last count sent successfully; for
        // example, with 5,000 stored, a read of 5,000 ends the run while a read of 5,020 is
        // posted.
        if (sharedPrefs.contains("PREF_LAST_STEP_COUNT")) {
            long lastStepCount = sharedPrefs.getLong("PREF_LAST_STEP_COUNT", -1);
            if (lastStepCount == totalSteps) {
                Log.d(TAG, "No change in step count. Stopping service.");
                Answers.getInstance().logCustom(new CustomEvent("No change in steps detected.")
                        .putCustomAttribute("UserId", mUserId));
                stopSelf();
                return;
            }
        }

        int parsedUserId = 0;
        try {
            // A failed parse returns without sending and without stopping the service. mUserId
            // comes from String.valueOf of an int, so it parses back to that same int.
            parsedUserId = Integer.parseInt(mUserId);
        } catch (NumberFormatException e) {
            Log.d(TAG, "receivedStepCount: Failed while parsing mUserId");
            return;
        }

        Log.d(TAG, "receivedStepCount for user " + parsedUserId);

        APIClient apiClient = APIClient.getInstance(mApiUrl);
        // Retrofit runs the call off this thread and delivers the reply to the callback.
        apiClient.getAPIService().sendUserSteps(Integer.valueOf(mUserId), totalSteps)
                .enqueue(new Callback<ApiGenericResponse>() {
                    @Override
                    public void onResponse(Call<ApiGenericResponse> call, Response<ApiGenericResponse> response) {
                        // Retrofit calls onResponse for any HTTP reply. An error status is
                        // handled like a failure: the count is not stored and the service is not
                        // stopped, so the next start sends it again.
                        if (response.isSuccessful()) {
                            Log.e(TAG, "Successfully sent user steps: " + String.valueOf(totalSteps));
                            // The count is stored only here, after a successful reply, and it is
                            // what the next start compares against.
                            sharedPrefs.edit().putLong("PREF_LAST_STEP_COUNT", totalSteps).apply();
                            StepService.this.stopSelf();
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiGenericResponse> call, Throwable t) {
                        // Nothing is stored and the service keeps running, so the next alarm start
                        // reads and sends again.
                        Log.e(TAG, "onFailure: Failed sending user steps");
                        Crashlytics.logException(t);
                    }
                });
    }

    @Override
    public void receivedBuckets(int size) {
        Answers.getInstance().logCustom(new CustomEvent("Retrieved Buckets")
                .putCustomAttribute("UserId - Buckets", mUserId + " - " + size));
    }
}
