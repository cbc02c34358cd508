/*
 * Forwards payment requests from the game to the SDK pay handler. openPayWithCustomAmount fetches
 * a channel list over HTTP and turns it into EventArgs, pay copies chosen fields from an order
 * JSON, and onPaySuccess relays a success string. Each hands its SDK call to a Runnable posted on
 * the activity's Handler. The caller's JSON argument is parsed on the calling thread, so a
 * malformed one is printed and nothing is posted.
 */
package com.talnolor.shell;

import android.util.Log;

import com.ixbetro.util.HttpConnection;
import com.selritra.api.EventArgs;
import com.selritra.api.SelritraAPI;
import com.talnolor.shell.view.PayOrdersView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IxbetroPay
{	
	public static void init()
	{
		
	}
	
	public static void openPayWithCustomAmount(String ext)
	{
		try {
			// ext must hold "serverURl", URL-decoded into the request address, and "heroName",
			// which is read later inside the posted task.
			final JSONObject extJs = new JSONObject(ext);
			String url = IxbetroHelper.urlDecode(extJs.getString("serverURl"));
			RechargeCallbackListener listener = new RechargeCallbackListener();
			HttpConnection conn = HttpConnection.create(url, listener);
			// The listener's JSON is read right after exec returns; unless a 200 callback has
			// stored a body by then, getJson yields "" and the posted task calls onPay with an
			// empty EventArgs.
			conn.exec(false);
			final String json = listener.getJson();
			final EventArgs argv = new EventArgs();
			Runnable run = new Runnable(){
		        
		        @Override
		        public void run() {
		    		try {
		    			if (json != null && !"".equals(json)) {
		    				Log.e("IxbetroPay", json);
		    				// The body is parsed as an array of objects, each adding channelKey
		    				// mapped to name, e.g. [{"channelKey":"k1","name":"Card"}] adds
		    				// k1=Card; playerName is then added from heroName.
		    				JSONArray payJsArr = new JSONArray(json);
		    				for(int i = 0; i < payJsArr.length(); i++) {
		    					JSONObject jsobj = payJsArr.getJSONObject(i);
		    					String key = jsobj.getString("channelKey");
		    					String value = jsobj.getString("name");
		    					argv.addEventData(key, value);
		    				}
		    				argv.addEventData("playerName", extJs.getString("heroName"));
		    				
		    			}
		    			
					} catch (JSONException e) {
						// A parse error partway through keeps the entries already added, and onPay
						// below still runs with them.
						Log.e("IxbetroPay", e.getMessage(), e);
					}
		    		SelritraAPI.getPayHandler().onPay(argv);	
		        }
		    };
			
			IxbetroHelper.getActivity().getHandler().post(run);
		} catch (JSONException e1) {
			e1.printStackTrace();
		} 
	}
	
	/**
	 * Keeps the message only for HTTP code 200; any other code leaves the previous value,
	 * initially the empty string.
	 */
	private static class RechargeCallbackListener implements HttpConnection.CallbackListener {

		private String json = "";
		
		@Override
		public void callBack(int code, String message) {
			switch (code) {
            case 200:
                json = message;
                break;
        }
			
		}			
		public String getJson() {
			return json;
		}
	}
	
	public static void showPayOrder() {
		new PayOrdersView().show();
	}

	/**
	 * Only the top-level parse of order happens on the caller's thread; fields are copied inside
	 * the task. Handler is always added as a decimal string (7 gives "7"), and each other key is
	 * copied only when present, so absent fields are simply missing from the EventArgs.
	 */
	public static void pay(final String order, final int handler) {
		try {
			final JSONObject orderJson = new JSONObject(order);
			
			final EventArgs argv = new EventArgs();
			Runnable run = new Runnable(){
		        
		        @Override
		        public void run() {
		    		try {
		    			argv.addEventData("Handler", "" + handler);
		    			if(orderJson.has("orderId")) {
		    				argv.addEventData("orderId", orderJson.getString("orderId"));
		    			}
		    			if(orderJson.has("roleUid")) {
		    				argv.addEventData("roleUid", orderJson.getString("roleUid"));
		    			}
		    			if(orderJson.has("roleName")) {
		    				argv.addEventData("roleName", orderJson.getString("roleName"));
		    			}
		    			if(orderJson.has("serverId")) {
		    				argv.addEventData("serverId", orderJson.getString("serverId"));
		    			}
		    			if(orderJson.has("productName")) {
			    			argv.addEventData("productName", orderJson.getString("productName"));
		    			}
		    			if(orderJson.has("productID")) {
		    				argv.addEventData("productID", orderJson.getString("productID"));
		    			}
		    			if(orderJson.has("payInfo")) {
		    				argv.addEventData("payInfo", orderJson.getString("payInfo"));
		    			}
		    			if(orderJson.has("productCount")) {
		    				argv.addEventData("productCount", orderJson.getString("productCount"));
		    			}
		    			if(orderJson.has("realPayMoney")) {
		    				argv.addEventData("realPayMoney", orderJson.getString("realPayMoney"));
		    			}
		    			if(orderJson.has("callbackUrl")) {
		    				argv.addEventData("callbackUrl", orderJson.getString("callbackUrl"));
		    			}
		    			if(orderJson.has("serverName")) {
		    				argv.addEventData("serverName", orderJson.getString("serverName"));
		    			}
		    			if(orderJson.has("currYuanbao")) {
		    				argv.addEventData("currYuanbao", orderJson.getString("currYuanbao"));
		    			}
		    			if(orderJson.has("vipLevel")) {
		    				argv.addEventData("vipLevel", orderJson.getString("vipLevel"));
		    			}
		    			if(orderJson.has("roleLevel")) {
		    				argv.addEventData("roleLevel", orderJson.getString("roleLevel"));
		    			}
		    			if(orderJson.has("partyName")) {
		    				argv.addEventData("partyName", orderJson.getString("partyName"));
		    			}
		    			SelritraAPI.getPayHandler().onPay(argv);
					} catch (JSONException e) {
						// A failure while copying skips onPay, so the request is dropped after
						// logging.
						Log.e("IxbetroPay", e.getMessage(), e);
					}
		        }
		    };
			
			IxbetroHelper.getActivity().getHandler().post(run);
		} catch (JSONException e1) {
			e1.printStackTrace();
		} 
	}
	/**
	 * Logs data, then posts onPaySuccess to the activity's Handler so the pay handler runs on that
	 * Handler's thread.
	 */
	public static void onPaySuccess(final String data)
	{
		Log.e("IxbetroPay", "onPaySuccess:" + data);
		Runnable run = new Runnable(){
	        
	        @Override
	        public void run() {
	        	SelritraAPI.getPayHandler().onPaySuccess(data);
	        }
	    };
		
		IxbetroHelper.getActivity().getHandler().post(run);
	}
	
	public native static void native_contactCustomerService();
}
