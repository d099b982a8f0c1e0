/*
 * Builds a list with watchListConcatenation from the first two execute arguments on a background
 * thread and hands it to the listener on the main thread. It must be executed with at least two
 * strings, or the array access throws.
 */
package app.download.task;

import android.os.AsyncTask;

import com.syvinor.android.utility.RecommendedVideo;

import java.util.ArrayList;

public class RecommendedTask extends AsyncTask<String, String, ArrayList<String>> {

    private RecommendedListener mRecommendedResult;

    public interface RecommendedListener {
        void RecommendedValues(ArrayList<String> result);
    }

    public RecommendedTask(RecommendedListener mRecommendedResult) {
        this.mRecommendedResult = mRecommendedResult;
    }

    @Override
    protected ArrayList<String> doInBackground(String... params) {
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        return RecommendedVideo.INSTANCE.watchListConcatenation(params[0], params[1]);
    }

    @Override
    protected void onPostExecute(ArrayList<String> result) {
        // Without a listener the result is dropped.
        if (mRecommendedResult != null) {
            mRecommendedResult.RecommendedValues(result);
        }
    }

}
