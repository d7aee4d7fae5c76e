/*
 * Runs package-change handling as a scheduled job. onStartJob takes an Intent from the job's
 * transient extras, and when its action equals SystemPackages.ACTION_TARGET, it hands the Intent
 * to PackageChangeReceiver.dispatchPackageEvent on an AsyncTask background thread. The task's
 * onPostExecute runs on the main thread and calls jobFinished. jobParams and intent are instance
 * fields that onStartJob writes and the task reads later.
 */
package com.app.booster.common;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.app.booster.receiver.PackageChangeReceiver;

import app.ad.StringDecoder;
import app.ad.SystemPackages;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class CommonJobService extends JobService {
    private JobParameters jobParams;
    private Intent intent;

    public CommonJobService() {
    }

    private AsyncTask<Void, Void, Void> newTask() {
        return new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                PackageChangeReceiver.dispatchPackageEvent(CommonJobService.this,intent);
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                // Passing false tells JobScheduler not to reschedule this job.
                jobFinished(jobParams, false);
                super.onPostExecute(aVoid);
            }
        };
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public boolean onStartJob(JobParameters params) {
        this.jobParams = params;
        if(params == null && params.getTransientExtras() == null)return false;

        intent = params.getTransientExtras().getParcelable(StringDecoder.decode(""));
        if (intent == null) return false;
        String action = intent.getAction();
        if (SystemPackages.ACTION_TARGET.equals(action)) {
            // Returning true tells the system the work continues after onStartJob returns, so the
            // job stays active until jobFinished in onPostExecute.
            newTask().execute();

            return true;
        }
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false means a job the system stops early is not rescheduled.
        return false;
    }
}
