/*
 * Do-nothing IPayHandler defaults for subclasses to override selectively.
 */
package com.selritra.api;

public class PayHandlerBase implements IPayHandler {
	@Override
	public void onPay(EventArgs args) {
	}

	@Override
	public void onPaySuccess(String order) {
	}
}
