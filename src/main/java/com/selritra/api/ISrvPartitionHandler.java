/*
 * Receives the server list result: the JSON text on success and no data on failure.
 */
package com.selritra.api;

public interface ISrvPartitionHandler {
	void onObtainFailed();

	void onObtainSucceeded(String json);
}
