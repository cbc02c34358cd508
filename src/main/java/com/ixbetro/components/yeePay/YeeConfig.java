package com.ixbetro.components.yeePay;

/**
 * Settings YeePay reads: the game key, the exchange address and the YeePay server address.
 */
public class YeeConfig {
	/**
	 * A plain holder; every field is null until it is set.
	 */
	public String gameKey;
	public String exchangeUrl;
	public String yeePayUrl;
}
