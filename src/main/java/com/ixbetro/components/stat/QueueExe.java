/*
 * Serializes background work: one shared executor with a single worker thread runs submitted tasks
 * one at a time, in submission order.
 */
package com.ixbetro.components.stat;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class QueueExe {

	private static QueueExe _default = null;

	/**
	 * Creates the shared instance on the first call and returns it afterwards.
	 */
	public static QueueExe getDefault() {
		if (_default == null)
			_default = new QueueExe();
		return _default;
	}

	ExecutorService executor;

	public QueueExe() {
		executor = Executors.newSingleThreadExecutor();
	}

	public void execute(Runnable command) {
		executor.execute(command);
	}
}
