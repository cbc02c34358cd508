/*
 * Pay handler: starts a payment from event args and receives a completed order.
 */
package com.selritra.api;

public interface IPayHandler {
	void onPay(EventArgs args);

	void onPaySuccess(String order);
}
