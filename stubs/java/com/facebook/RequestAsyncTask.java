/*
 * Stand-in for the Facebook SDK 3 request task (see Request): it runs its requests later through
 * the main looper.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

public class RequestAsyncTask {
	private final Request[] mRequests;

	public RequestAsyncTask(Request... requests) {
		mRequests = requests;
	}

	public RequestAsyncTask execute() {
		// Main looper here; the SDK's task runs requests off the main thread.
		new Handler(Looper.getMainLooper()).post(() -> {
			for (Request request : mRequests) {
				request.run();
			}
		});
		return this;
	}
}
