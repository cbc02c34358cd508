/*
 * Submits a prepaid card payment: pay gathers card, player, server and channel values into form
 * pairs and sends them to config.yeePayUrl through HttpConnection. The callback then turns the
 * response into a call on either the success or the failure listener. The listeners and config
 * come from the constructor and are reused by each pay call.
 */
package com.ixbetro.components.yeePay;

import android.app.Activity;
import android.content.Context;

import com.ixbetro.util.HttpConnection;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 此类对接口进行了全部封装
 */
public class YeePay
{
    private YeeConfig config;
    private OnSuccessListener successHandler;   // 成功回调handler
    private OnFailListener failHandler; //失败回调handler

    public YeePay(Activity activity, Context context, YeeConfig config, OnSuccessListener successHandler, OnFailListener failHandler)
    {
        this.config = config;
        this.successHandler = successHandler;
        this.failHandler = failHandler;
    }

    public static final String FRP_TELECOM = "TELECOM"; //电信  
    public static final String FRP_UNICOM = "UNICOM"; //联通  

    public void pay(String cardNo, String pwd, int money, String serverId, String frp, String identityName, String playerId,
                    String playerName, String playerOther, String channelId, String channelName)
    {
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        // 游戏参数
        values.add(new BasicNameValuePair("gameName", config.gameKey));
        values.add(new BasicNameValuePair("yeePayWay", frp));
        // The amount is sent as a plain decimal string, e.g. 50 becomes "50".
        values.add(new BasicNameValuePair("cardMoney", String.valueOf(money)));
        values.add(new BasicNameValuePair("cardNo", cardNo));
        values.add(new BasicNameValuePair("cardPwd", pwd));
        values.add(new BasicNameValuePair("exchangeUrl", config.exchangeUrl));
        values.add(new BasicNameValuePair("serverId", serverId));
        values.add(new BasicNameValuePair("playerId", playerId));

        // 需要防止中文乱码
        values.add(new BasicNameValuePair("playerName", URLEncoder.encode(playerName)));
        // playerName, playerOther and channelName go through URLEncoder before being added, so a
        // space becomes '+' and non-ASCII characters become percent escapes; the other values are
        // sent as given. If any of these three is null, URLEncoder throws before any request is
        // sent.
        values.add(new BasicNameValuePair("playerOther", URLEncoder.encode(playerOther)));

        values.add(new BasicNameValuePair("identityName", identityName));
        values.add(new BasicNameValuePair("channelId", channelId));

        // 需要防止中文乱码
        values.add(new BasicNameValuePair("channelName", URLEncoder.encode(channelName)));

        HttpConnection.create(config.yeePayUrl, values, new HttpConnection.CallbackListener()
        {
            @Override
            public void callBack(int code, String res)
            {
                // Only HTTP 200 is parsed; any other code passes the raw response body to the
                // failure listener.
                if (200 == code)
                {
                    try
                    {
                        // orderId, code and description must all be present, because a missing key
                        // throws JSONException, whose message goes to the failure listener. A code
                        // of 1 reports success with the order id, and any other value reports the
                        // description.
                        JSONObject json = new JSONObject(res);
                        String orderId = json.getString("orderId");
                        int result = json.getInt("code");
                        String description = json.getString("description");

                        if (result == 1)
                        {
                            successHandler.callBack(orderId);
                        } else
                        { //支付失败，一般就要提示充值失败了  
                            failHandler.callBack(description);
                        }
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                        failHandler.callBack(e.getMessage());
                    }
                } else
                {
                    failHandler.callBack(res);
                }
            }
        }).exec(true);
    }

    public interface OnSuccessListener
    {
        //当支付请求发送成功时调用，参数为订单号  
        void callBack(String orderId);
    }

    public interface OnFailListener
    {
        //当支付请求发送失败时调用，参数为错误信息  
        public void callBack(String errInfo);
    }
}
