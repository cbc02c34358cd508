/*
 * Shows the current player's payment order history in a list and lets the user copy an order id or
 * contact customer service. show inflates the panel on the UI thread, displays it, and then
 * requests the orders over HTTP for the selected server, the Base64-encoded player name and the
 * game key. The JSON response is turned into OrderInfo rows in a fresh ItemAdapter, which is
 * attached to the list by posting to the activity's handler. Tapping a row stores it as
 * selectedOrder, and copy puts that row's order id on the clipboard.
 */
package com.talnolor.shell.view;

import android.text.ClipboardManager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbetro.shell.R;
import com.ixbetro.util.HttpConnection;
import com.selritra.api.SelritraAPI;
import com.talnolor.shell.Config;
import com.talnolor.shell.IxbetroHelper;
import com.talnolor.shell.IxbetroPay;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayOrdersView {
	/**
	 * One order row, held as the display strings the list item shows.
	 */
	static private class OrderInfo {
		public String orderId;
		public String moneyInfo;
		public String statusInfo;
		public String time;
	}
	
	private static class ItemAdapter extends BaseAdapter {
		/**
		 * Rows in the order of the response array, appended through addOrderInfo before the
		 * adapter is attached.
		 */
		private List<OrderInfo> list = new ArrayList<OrderInfo>();		
		
		public ItemAdapter() {
		}
		
		public void addOrderInfo(OrderInfo info) {
			list.add(info);
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int pos) {
			return list.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			// A row's id is just its position, since orders have no numeric key here.
			return pos;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			OrderInfo info = (OrderInfo)getItem(pos);
			ViewGroup  itemView = null;
            // A recycled row is reused when the list supplies one; its four text views are then
            // overwritten with this position's values, so no old text remains.
            if (convertView == null) {
            	itemView = (ViewGroup) IxbetroHelper.getActivity().getLayoutInflater().inflate(R.layout.ixbetro_pay_order_item, null);
            } else {
            	itemView = (ViewGroup)convertView;
            }
            TextView txtOrder = (TextView)itemView.findViewById(R.id.txtOrder);
            TextView txtTime = (TextView)itemView.findViewById(R.id.txtTime);
            TextView txtMoney = (TextView)itemView.findViewById(R.id.txtMoney);
            TextView txtState = (TextView)itemView.findViewById(R.id.txtState);
            
            txtMoney.setText(info.moneyInfo);
            txtState.setText(info.statusInfo);
            txtOrder.setText(info.orderId);
            txtTime.setText(info.time);
            
			return itemView;
		}	
	}
	
	private ViewGroup layout = null;
	private ListView listOrders = null;
	private Button btnCopy = null;
	private Button btnKF = null;
	private ImageButton btnClose = null;
	
	/**
	 * Set only by a row click and read by copy, which refuses with a toast while it is null.
	 */
	private OrderInfo selectedOrder = null;
	
	private void close() {
		IxbetroHelper.getActivity().hideView(layout);
	}
	
	private void init() {
		layout = (ViewGroup) IxbetroHelper.getActivity().getLayoutInflater().inflate(R.layout.ixbetro_pay_orders_view, null);
		listOrders = (ListView) layout.findViewById(R.id.listOrders);
		btnCopy = (Button)layout.findViewById(R.id.btnCopy);
		btnKF = (Button)layout.findViewById(R.id.btnKF);
		btnClose = (ImageButton)layout.findViewById(R.id.btnClose);
		
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		
		btnKF.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				contactCustomerService();
			}
		});
		
		btnCopy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				copy();
			}
		});

		listOrders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// The row object is taken from the adapter at the tapped position, so it is the
				// same OrderInfo that produced the visible text.
				selectedOrder = (OrderInfo)listOrders.getAdapter().getItem(pos);
			}
		});
	}

	private void requestOrdersData() {
		// A wait view goes up here, and every path through the response callback hides it at the
		// end.
		SelritraAPI.getCommonDelegate().showWaitView(10);
		final ItemAdapter itemAdapter = new ItemAdapter();
		
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("serverId", String.valueOf(SelritraAPI.getLoginDelegate().getSelectServer())));
		// The player name is Base64-encoded without line breaks using the platform's default
		// charset; for example "abc" is sent as "YWJj".
		String encodePlayer = Base64.encodeToString(SelritraAPI.getLoginDelegate().getCurrentPlayerParam("name").getBytes(), Base64.NO_WRAP);
		nvps.add(new BasicNameValuePair("playerName", encodePlayer));
		nvps.add(new BasicNameValuePair("gameKey", Config.instance().Game_Key));
		
		HttpConnection.create(Config.instance().TrackPayOrderUrl, nvps, new HttpConnection.CallbackListener() {
			@Override
			public void callBack(int code, String responseText) {
				// Only status 200 is parsed; any other code shows a retry toast and leaves the
				// list empty.
				if (code==200) {
					try {
						// A JSON error at any item skips showListOrders, so rows parsed before the
						// error are not shown either.
						JSONArray ordersJSON = new JSONArray(responseText);
						for (int i=0; i<ordersJSON.length(); i++) {
							JSONObject orderJSON = (JSONObject)ordersJSON.get(i);
							OrderInfo info = new OrderInfo();
							// For money 6.0 and gameMoney 60 the text becomes "6.0(60 元宝)".
							info.moneyInfo = orderJSON.getDouble("money")+"("+orderJSON.getInt("gameMoney")+" 元宝)";
							info.orderId = orderJSON.getString("orderId");
							info.statusInfo = orderJSON.getString("statusDesc");
							info.time = orderJSON.getString("creationTime");
							itemAdapter.addOrderInfo(info);
						}
						showListOrders(itemAdapter);
					} catch (JSONException e) {
						SelritraAPI.getCommonDelegate().showToast("订单列表解析错误!请联系客服!", 1);
					}
				} else {
					SelritraAPI.getCommonDelegate().showToast("无法获取订单列表,请尝试重试!", 1);
				}
				SelritraAPI.getCommonDelegate().hideWaitView();
			}
		}).exec(true);
	}
	
	private void showListOrders(final ItemAdapter itemAdapter) {
		// Setting the adapter is posted to the activity's handler so the ListView is changed on
		// that handler's thread and not on the one running the HTTP callback.
		IxbetroHelper.getActivity().getHandler().post(new Runnable(){
			@Override
			public void run() {
				listOrders.setAdapter(itemAdapter);
			}
		});
	}
	
	public void contactCustomerService() {
		// The panel is hidden before the native customer-service call takes over.
		close();
		IxbetroPay.native_contactCustomerService();
	}
	
	public void copy() {
		if (selectedOrder == null) {
			SelritraAPI.getCommonDelegate().showToast("请先选择订单项", 0);
		} else {
			// Uses the older android.text.ClipboardManager, whose setText replaces the clipboard
			// with the plain order id.
			ClipboardManager cmb = (ClipboardManager) IxbetroHelper.getActivity().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
			cmb.setText(selectedOrder.orderId);
			SelritraAPI.getCommonDelegate().showToast("订单号已经复制", 0);
		}
	}
	
	public void show() {
		IxbetroHelper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				init();
				IxbetroHelper.getActivity().showView(layout);
				// The request starts only after init, so listOrders exists by the time the adapter
				// is posted.
				requestOrdersData();
			}
		});
	}
}
