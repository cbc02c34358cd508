package com.selritra.api;

public interface IEventsHandler {
	void onEvent(IEventsHandler.EventArgs args);

	/**
	 * Event payload that also carries the game's event id.
	 */
	public static class EventArgs extends com.selritra.api.EventArgs {
		/**
		 * Write-only here; it stays 0 until setEventId is called.
		 */
		private int eventId;

		public void setEventId(int eventId) {
			this.eventId = eventId;
		}
	}
}
