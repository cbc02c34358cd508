/*
 * Static registry that links the game shell to a platform layer through paired handler and
 * delegate slots for login, pay, common, server-partition and event traffic. Every slot starts
 * null and a getter returns whatever its setter last stored, with no locking, so callers must
 * check for null or rely on setup order; BaseActivity.onCreating fills the four delegates and the
 * server-partition handler before its init calls.
 */
package com.selritra.api;

public final class SelritraAPI {

	/**
	 * The server-partition success callback in BaseActivity calls this without a null check, so it
	 * must be set before a server list can arrive.
	 */
	private static ILoginHandler _loginHandler = null;

	private static ILoginDelegate _loginDelegate = null;

	private static IPayHandler _payHandler = null;

	private static IPayDelegate _payDelegate = null;

	/**
	 * IxbetroGameConfig.getChannelId calls into this without a null check, so it must be set
	 * before that is used.
	 */
	private static ICommonHandler _commonHandler = null;

	private static ICommonDelegate _commonDelegate = null;

	private static ISrvPartitionHandler _srvPartitionHandler = null;

	private static ISrvPartitionDelegate _srvPartitionDelegate = null;

	private static IEventsDelegate _eventsDelegate = null;

	/**
	 * IxbetroAnalyzer.postEvent reads this and silently drops events while it is null.
	 */
	private static IEventsHandler _eventsHandler = null;

	private SelritraAPI() {

	}

	public static ICommonDelegate getCommonDelegate() {
		return _commonDelegate;
	}

	public static ICommonHandler getCommonHandler() {
		return _commonHandler;
	}

	public static IEventsHandler getEventsHandler() {
		return _eventsHandler;
	}

	public static ILoginDelegate getLoginDelegate() {
		return _loginDelegate;
	}

	public static ILoginHandler getLoginHandler() {
		return _loginHandler;
	}

	public static IPayDelegate getPayDelegate() {
		return _payDelegate;
	}

	public static IPayHandler getPayHandler() {
		return _payHandler;
	}

	public static ISrvPartitionDelegate getSrvPartitionDelegate() {
		return _srvPartitionDelegate;
	}

	public static ISrvPartitionHandler getSrvPartitionHandler() {
		return _srvPartitionHandler;
	}

	public static IEventsDelegate get_eventsDelegate() {
		return _eventsDelegate;
	}

	public static void setCommonDelegate(ICommonDelegate _commonDelegate) {
		SelritraAPI._commonDelegate = _commonDelegate;
	}

	public static void setCommonHandler(ICommonHandler _commonHandler) {
		SelritraAPI._commonHandler = _commonHandler;
	}

	/**
	 * Two setters write the same events-delegate slot; this one just forwards to
	 * set_eventsDelegate.
	 */
	public static void setEventsDelegate(IEventsDelegate delegate) {
		set_eventsDelegate(delegate);
	}

	public static void setEventsHandler(IEventsHandler _eventsHandler) {
		SelritraAPI._eventsHandler = _eventsHandler;
	}

	public static void setLoginDelegate(ILoginDelegate _loginDelegate) {
		SelritraAPI._loginDelegate = _loginDelegate;
	}

	public static void setLoginHandler(ILoginHandler _loginHandler) {
		SelritraAPI._loginHandler = _loginHandler;
	}

	public static void setPayDelegate(IPayDelegate _payDelegate) {
		SelritraAPI._payDelegate = _payDelegate;
	}

	public static void setPayHandler(IPayHandler _payHandler) {
		SelritraAPI._payHandler = _payHandler;
	}

	public static void setSrvPartitionDelegate(
			ISrvPartitionDelegate _srvPartitionDelegate) {
		SelritraAPI._srvPartitionDelegate = _srvPartitionDelegate;
	}

	public static void setSrvPartitionHandler(
			ISrvPartitionHandler _srvPartitionHandler) {
		SelritraAPI._srvPartitionHandler = _srvPartitionHandler;
	}

	public static void set_eventsDelegate(IEventsDelegate _eventsDelegate) {
		SelritraAPI._eventsDelegate = _eventsDelegate;
	}

}
