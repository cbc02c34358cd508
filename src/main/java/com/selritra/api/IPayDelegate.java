/*
 * Pay delegate with one method, for contacting customer service.
 */
package com.selritra.api;

public interface IPayDelegate {
	void contactCustomerService(EventArgs args);
}
