/*
 * Forwards the platform's customer-service request to native code through IxbetroPay, ignoring its
 * event arguments.
 */
package com.talnolor.shell.delegate;

import com.selritra.api.EventArgs;
import com.selritra.api.IPayDelegate;
import com.talnolor.shell.IxbetroPay;

public class PayDelegate implements IPayDelegate {

	@Override
	public void contactCustomerService(EventArgs args) {
		IxbetroPay.native_contactCustomerService();
	}

}
