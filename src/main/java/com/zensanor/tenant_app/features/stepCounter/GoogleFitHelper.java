/*
 * Connects an activity to the fitness APIs and keeps a step-upload service scheduled.
 * registerFitApiClient builds a client bound to the activity and connects it. On connection,
 * onConnected subscribes to cumulative step recording. When that succeeds, StepService is
 * scheduled every 30 minutes and also started once, and both get the same start date, user id and
 * API URL. A failed connection starts a resolution whose outcome is passed in through
 * onAuthResult, which reconnects on success. registerFitApiClient must run before unRegister or
 * onAuthResult, since those read mApiClient directly.
 */
package com.zensanor.tenant_app.features.stepCounter;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessStatusCodes;
import com.google.android.gms.fitness.data.DataType;
import com.zensanor.R;

import java.util.Date;

public class GoogleFitHelper
        implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    public static final String TAG = "GoogleFitHelper";

    private boolean authInProgress = false;
    /**
     * Null until registerFitApiClient first runs, and replaced only when that method runs while
     * the client is not connected.
     */
    private GoogleApiClient mApiClient;
    private Activity mActivity;
    private String apiUrl;
    private int userId;
    /**
     * Its millisecond value is passed to StepService as the start of the counted range.
     */
    private Date mStepCountStartDate;


    public GoogleFitHelper(Activity activity, String apiUrl, int userId,
                           Date stepCountStartDate) {
        mActivity = activity;
        this.apiUrl = apiUrl;
        this.userId = userId;
        this.mStepCountStartDate = stepCountStartDate;
    }

    /**
     * Acts only when connected. The client disconnects only after the account-clearing reconnect
     * reports back; then the step alarm, which that reconnect may have set again, is cancelled.
     */
    public void unRegister() {
        if(mApiClient.isConnected()){
            PendingResult<Status> result = mApiClient.clearDefaultAccountAndReconnect();

            result.setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(@NonNull Status status) {
                    mApiClient.disconnect();
                    stopRecurringStepService();
                }
            });
        }
    }

    public void registerFitApiClient() {
        // When already connected, no new client is built: step recording is unsubscribed and the
        // default account is cleared before reconnecting, and the reconnect runs onConnected,
        // which subscribes again and reschedules the service.
        if(mApiClient != null && mApiClient.isConnected()){
            PendingResult<Status> result =  Fitness.RecordingApi.unsubscribe(mApiClient,DataType.TYPE_STEP_COUNT_CUMULATIVE);
            result.setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(@NonNull Status status) {
                    if (status.equals(Status.RESULT_SUCCESS)) {
                        Log.d(TAG, "onResult: successfully UNSUBSCRIBED from RecordingApi");
                    }
                }
            });
            mApiClient.clearDefaultAccountAndReconnect();
        }else {

            // The cast applies before the division, so the key is the low 32 bits of the
            // millisecond clock divided by 1000; the quotient lies within ±2,147,483, so Math.abs
            // always yields a non-negative client id.
            int signInKey = (int) System.currentTimeMillis() / 1000;
            int apiKey = Math.abs(signInKey);

            Log.d(TAG, "registerFitApiClient: ");

            Scope scope = new Scope(Scopes.FITNESS_ACTIVITY_READ_WRITE);
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(mActivity.getString(R.string.google_client_id))
                    .requestEmail()
                    .build();

            // enableAutoManage ties connecting and disconnecting to the activity's lifecycle and
            // passes failures it does not resolve itself to this listener; the cast requires
            // mActivity to be an AppCompatActivity.
            mApiClient = new GoogleApiClient.Builder(mActivity)
                    .addApi(Fitness.HISTORY_API)
                    .addApi(Fitness.RECORDING_API)
                    .addScope(new Scope(Scopes.FITNESS_ACTIVITY_READ_WRITE))
                    .addConnectionCallbacks(this)
                    .enableAutoManage((AppCompatActivity) mActivity, apiKey, this)
                    .build();

            // connect returns at once; the outcome arrives later in onConnected or
            // onConnectionFailed.
            mApiClient.connect();

        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.d(TAG, "onConnected: Connected to GoogleAPI service");
        // Runs on every successful connection, including the reconnects from registerFitApiClient
        // and onAuthResult, so the subscription and the alarm are set again each time.
        subscribeToRecordingAPI();
    }

    private void subscribeToRecordingAPI() {
        // Subscribing asks the platform to record steps in the background for later history reads.
        PendingResult<Status> pendingResult =  Fitness.RecordingApi.subscribe(mApiClient, DataType.TYPE_STEP_COUNT_CUMULATIVE);
                pendingResult
                .setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(@NonNull Status status) {
                        // A repeat subscription also counts as success, with code
                        // SUCCESS_ALREADY_SUBSCRIBED, so both branches go on to schedule the
                        // service.
                        if (status.isSuccess()) {
                            if (status.getStatusCode() == FitnessStatusCodes.SUCCESS_ALREADY_SUBSCRIBED) {
                                Log.d(TAG, "Existing subscription detected.");

                            } else {
                                Log.d(TAG, "Successfully subscribed!");
                            }
                            // The alarm's first run is one interval away, so the one-off start
                            // sends steps right away. Without a start date in the settings there
                            // is nothing to count from, and no steps are sent.
                            if (mStepCountStartDate != null) {
                                startRecurringStepService();
                                fireOneOffStepService();
                            }

                        } else {
                            Log.e(TAG, "There was an issue subscribing: " + status);
                        }
                    }
                });
    }


    /**
     * This intent has no action, so it does not match the alarm's PendingIntent and leaves that
     * alarm alone; its three extras are exactly the keys StepService.validateExtras requires
     * before doing any work.
     */
    private void fireOneOffStepService(){
        Intent intent = new Intent(mActivity, StepService.class);
        intent.putExtra("EXTRA_STEP_COUNT_START_DATE", mStepCountStartDate.getTime());
        intent.putExtra("com.meetingplay.EXTRA_USER_ID", userId);
        intent.putExtra("EXTRA_API_URL", apiUrl);
        mActivity.startService(intent);
    }


    private void startRecurringStepService(){
        Intent intent = new Intent(mActivity, StepService.class);
        intent.setAction("StepService");
        intent.putExtra("EXTRA_STEP_COUNT_START_DATE", mStepCountStartDate.getTime());
        intent.putExtra("com.meetingplay.EXTRA_USER_ID", userId);
        intent.putExtra("EXTRA_API_URL", apiUrl);
        AlarmManager alarmManager = (AlarmManager)mActivity.getSystemService(Context.ALARM_SERVICE);
        // Component, action and request code 0 identify this PendingIntent; FLAG_UPDATE_CURRENT
        // swaps in the new extras when one already exists, so a later start date or user reaches
        // the next runs.
        PendingIntent pendingIntent = PendingIntent.getService(mActivity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if(alarmManager != null){
            // 30 × 60 × 1000 = 1,800,000 ms. ELAPSED_REALTIME counts from boot and does not wake
            // the device, the inexact alarm may be shifted to batch with others, and the first run
            // is one interval from now.
            long interval = 1000 * 60 * 30; //30 mins
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                    SystemClock.elapsedRealtime() + interval, interval, pendingIntent);
        }
    }

    private void stopRecurringStepService(){
        AlarmManager alarmManager = (AlarmManager)mActivity.getSystemService(Context.ALARM_SERVICE);
        if(alarmManager != null) {
            // Built with the same component, action and request code as in
            // startRecurringStepService; extras play no part in matching, so they are left out.
            Intent intent = new Intent(mActivity, StepService.class);
            intent.setAction("StepService");
            PendingIntent pendingIntent = PendingIntent.getService(mActivity, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            pendingIntent.cancel();
            alarmManager.cancel(pendingIntent);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d(TAG, "onConnectionSuspended: GoogleAPI connection suspended");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed: Connected Failed");

        // Starts only one resolution at a time. onAuthResult clears the flag; an error without a
        // resolution, or one that cannot be started, leaves it clear.
        if (!authInProgress) {
            Log.d(TAG, "onConnectionFailed: fsadfsdafsafsf");
            Log.d(TAG, "onConnectionFailed: " + connectionResult.getErrorCode());

            try {
                authInProgress = connectionResult.hasResolution();
                // Request code 10 marks this resolution in the activity's result.
                connectionResult.startResolutionForResult(mActivity, 10);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
                authInProgress = false;
            }
        } else {
            Log.e("GoogleFit", "authInProgress");
        }
    }

    /**
     * Only RESULT_OK reconnects; a cancel or any other code just logs and leaves the client as it
     * is.
     */
    public void onAuthResult(int resultCode) {
        authInProgress = false;

        if (resultCode == Activity.RESULT_OK) {
            Log.d(TAG, "onAuthResult: OAuth Success");

            // Make sure the app is not already connected or attempting to connect
            if (!mApiClient.isConnecting() && !mApiClient.isConnected()) {
                mApiClient.connect();
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Log.e("GoogleFit", "RESULT_CANCELED");
        }
    }
}
