package com.sb.framework.base;

import android.os.AsyncTask;

/**
 * Runs onRunning() on a background thread, then onFinish() on the main thread:
 * {@code new SimpleAsyncTask() { protected void onRunning() {..} }.go();}
 */
public abstract class SimpleAsyncTask {

	protected abstract void onRunning();

	protected void onFinish() {
	}

	public void go() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				onRunning();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				onFinish();
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
