/*
 * Reads the total step count for a time range from the fitness history on a background thread.
 * doInBackground asks for step deltas added up into one-day buckets and waits for the reply. It
 * then sums every "steps" value and hands the bucket count, any data sets and the total to the
 * listener. The total is -1 when the reply holds no steps.
 */
package com.zensanor.tenant_app.features.stepCounter;

import android.os.AsyncTask;
import android.util.Log;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GoogleFitTask extends AsyncTask<String, Void, Integer> {
    private FitApiInterface mListener;
    private Date startDate;
    /**
     * End of the range in epoch milliseconds; doInBackground may move it.
     */
    private long stopDate;
    private GoogleApiClient mApiClient;
    private String TAG = "GoogleFitTask";


    public GoogleFitTask(GoogleApiClient apiClient, Date startDate, long stopDate, FitApiInterface listener) {
        this.mApiClient = apiClient;
        this.startDate = startDate;
        this.stopDate = stopDate;
        this.mListener = listener;
    }


    @Override
    protected void onPreExecute() {
        Answers.getInstance().logCustom(new CustomEvent("OnPreExecute for GoogleFitTask"));
    }

    @Override
    protected Integer doInBackground(String... params) {

        // A start after the stop would make the range run backwards, so the stop is set to twice
        // the start; for example, start 1,000 and stop 500 become the range 1,000 to 2,000 ms.
        if (startDate.getTime() > stopDate){
            stopDate = startDate.getTime() * 2;
        }

        DataReadRequest readRequest = new DataReadRequest.Builder()
                .aggregate(DataType.TYPE_STEP_COUNT_DELTA, DataType.AGGREGATE_STEP_COUNT_DELTA)
                // Analogous to a "Group By" in SQL, defines how data should be aggregated.
                .bucketByTime(1, TimeUnit.DAYS)
                .setTimeRange(startDate.getTime(), stopDate, TimeUnit.MILLISECONDS)
                .build();

        // await blocks until the reply arrives, which is why the read runs in doInBackground and
        // not on the main thread.
        DataReadResult readResult =
                Fitness.HistoryApi.readData(mApiClient, readRequest).await();

        // -1 means no step data was found
        int total = -1;

        // With bucketByTime the sums arrive in buckets, one per day of the range; the data-set
        // branch covers a reply that has no buckets.
        if (readResult.getBuckets().size() > 0) {

            Log.e(TAG, "Returned Buckets: " + readResult.getBuckets().size());
            Answers.getInstance().logCustom(new CustomEvent("GoogleFitTask found buckets."));

            // Listener calls run on this worker thread, not on the main thread.
            mListener.receivedBuckets(readResult.getBuckets().size());

            for (Bucket bucket : readResult.getBuckets()) {
                List<DataSet> dataSets = bucket.getDataSets();

                for (DataSet dataSet : dataSets) {
                    List<DataPoint> dataPoints = dataSet.getDataPoints();

                    for (DataPoint dataPoint : dataPoints) {
                        List<Field> fields = dataPoint.getDataType().getFields();

                        for (Field field : fields) {
                            if (field.getName().equals("steps")) {
                                // Math.max turns the -1 sentinel into 0 at the first value: a
                                // first value of 120 gives max(-1, 0) + 120 = 120, and a next
                                // value of 80 gives 200.
                                total = Math.max(total, 0) + dataPoint.getValue(field).asInt();
                            }
                        }
                    }
                }
            }
        } else if (readResult.getDataSets().size() > 0) {

            Answers.getInstance().logCustom(new CustomEvent("GoogleFitTask found data sets."));
            for (DataSet dataSet : readResult.getDataSets()) {

                mListener.showDataSet(dataSet);
                List<DataPoint> dataPoints = dataSet.getDataPoints();

                for (DataPoint dataPoint : dataPoints) {
                    List<Field> fields = dataPoint.getDataType().getFields();

                    for (Field field : fields) {
                        if (field.getName().equals("steps")) {
                            total = Math.max(total, 0) + dataPoint.getValue(field).asInt();
                        }
                    }
                }
            }
        }

        Log.i(TAG, "Received Steps: " + total);
        mListener.receivedStepCount(total);
        return total;
    }


    @Override
    protected void onPostExecute(Integer result) {}

    @Override
    protected void onProgressUpdate(Void... values) {
    }


    /**
     * Each method is called from doInBackground, so implementations run off the main thread.
     */
    public interface FitApiInterface {
        void receivedBuckets(int size);

        void showDataSet(DataSet dataSet);

        void receivedStepCount(long steps);
    }
}
