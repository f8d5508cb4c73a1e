package com.altarex.news.util;

import android.os.AsyncTask;

/**
 * An AsyncTask that others can stop (isStopProcess) and publish to (publish), as the feed parser
 * does while it reads.
 */
public abstract class MyAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	public volatile boolean isStopProcess;

	@SafeVarargs
	public final void publish(Progress... values) {
		publishProgress(values);
	}
}
