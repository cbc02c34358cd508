package com.dralato.rxzz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.dralato.rxzz.host.AppHost;
import com.dralato.rxzz.host.ShadowIxbetroLogin;
import com.dralato.rxzz.host.StandInServer;
import com.eldatia.issueSDK.ICallback;
import com.eldatia.issueSDK.ZDSDK;
import com.eldatia.issueSDK.model.GameInfo;
import com.eldatia.issueSDK.model.GamePayInfo;
import com.eldatia.issueSDK.model.UserInfoModel;
import com.ixbetro.components.yeePay.YeeConfig;
import com.ixbetro.components.yeePay.YeePay;
import com.ixbetro.shell.R;
import com.selritra.api.EventArgs;
import com.selritra.api.PayHandlerBase;
import com.selritra.api.SelritraAPI;
import com.talnolor.shell.IxbetroLogin;
import com.talnolor.shell.IxbetroPay;

import java.net.URLEncoder;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Game-side order JSON; realPayMoney "6" is the only value quoted exactly as "6", so the
     * replace in the first test changes just the price (productID "p6" and productCount "1" don't
     * match).
     */
    private static final String ORDER = "{\"orderId\":\"cp-1\",\"roleUid\":\"r1\",\"roleName\":\"hero\",\"serverId\":\"3\","
            + "\"productID\":\"p6\",\"payInfo\":\"info\",\"productCount\":\"1\",\"realPayMoney\":\"6\"}";

    /**
     * The paid flags are static and outlive a test, so a test that sets them to true would
     * otherwise make later payments succeed.
     */
    @After
    public void unpaid() {
        SFOnlineHelper.setPaid(false);
        StandInServer.setYeePayPaid(false);
    }

    /** A callback that records "paid" or "code:message" of an error into result[0]. */
    static ICallback recording(final String[] result) {
        // Only onError and paySuccess write to result[0], so it stays null until a pay outcome
        // arrives; runUntil polls for exactly that.
        return new ICallback() {
            public void createRoleSuccess() { }
            public void exitSuccess() { }
            public void initSuccess() { }
            public void loginSuccess(UserInfoModel user) { }
            public void logoutSuccess() { }
            public void onError(int code, String message) {
                result[0] = code + ":" + message;
            }
            public void paySuccess() {
                result[0] = "paid";
            }
            public void setGameInfoSuccess(String data) { }
        };
    }

    /**
     * Order matters: the host must be launched before login, and the "enterServer" role must be
     * submitted so pay calls have a role and server; the idle lets the posted submission run.
     */
    private mainActivity loggedInWithRole() throws Exception {
        mainActivity main = AppHost.launch();
        LoginTest.loginToGame("{\"noticeUrl\":\"\"}");
        IxbetroLogin.submitUserData(LoginTest.roleJson("enterServer"));
        AppHost.idle(10);
        return main;
    }

    @Test
    public void payGeneratesOrderOnPublisherServer() throws Exception {
        loggedInWithRole();
        IxbetroPay.pay(ORDER, 7);
        assertTrue(AppHost.runUntil(() -> StandInServer.orders.size() == 1));

        Map<String, String> order = StandInServer.orders.get(0);
        // The server receives the price in hundredths: realPayMoney 6 arrives as amount "600".
        assertEquals("600", order.get("amount"));
        assertEquals("cp-1", order.get("cpOrderId"));
        assertEquals("hero", order.get("roleName"));
        assertEquals("3", order.get("zoneId"));
        assertEquals("zd1001", order.get("appId"));
        assertEquals("1112", order.get("platformId"));
        // The uid is checked against the first "&"-separated field of the auth data, which must
        // read "userId=<uid>".
        assertEquals(IxbetroLogin.getAuthData().split("&")[0], "userId=" + order.get("uid"));
        assertEquals("http://127.0.0.1:18080/pay/notify", order.get("notifyUrl"));

        // A fractional price scales the same way: 6.5 becomes amount "650", recorded as the second
        // order.
        IxbetroPay.pay(ORDER.replace("\"6\"", "\"6.5\""), 8);
        assertTrue(AppHost.runUntil(() -> StandInServer.orders.size() == 2));
        assertEquals("650", StandInServer.orders.get(1).get("amount"));
    }

    @Test
    public void channelPayResultReachesCallback() throws Exception {
        mainActivity main = loggedInWithRole();
        GameInfo game = new GameInfo();
        game.setZoneId("3");
        game.setRoleId("r1");
        game.setRoleName("hero");
        GamePayInfo pay = new GamePayInfo();
        pay.setCpOrderId("cp-2");
        pay.setProductName("gems");
        final String[] result = new String[1];
        ICallback callback = recording(result);

        // The same GamePayInfo is reused and mutated between calls: money "0" is refused with code
        // 3, and "600" with the channel unpaid fails with code 4 and a message starting "unpaid".
        pay.setMoney("0");
        ZDSDK.getInstance().doPay(main, game, pay, callback);
        assertTrue(AppHost.runUntil(() -> result[0] != null));
        assertEquals("3:order refused", result[0]);

        // Clearing the slot makes runUntil wait for the next callback instead of passing on the
        // previous result.
        result[0] = null;
        pay.setMoney("600");
        ZDSDK.getInstance().doPay(main, game, pay, callback);
        assertTrue(AppHost.runUntil(() -> result[0] != null));
        assertTrue(result[0], result[0].startsWith("4:unpaid"));

        result[0] = null;
        // With the channel's paid flag set, the unchanged request now ends in paySuccess.
        SFOnlineHelper.setPaid(true);
        ZDSDK.getInstance().doPay(main, game, pay, callback);
        assertTrue(AppHost.runUntil(() -> result[0] != null));
        assertEquals("paid", result[0]);
    }

    @Test
    public void customAmountHandsChannelListToPayHandler() throws Exception {
        loggedInWithRole();
        final EventArgs[] paid = new EventArgs[1];
        // The handler only captures the EventArgs so the test can inspect what the custom-amount
        // flow hands over.
        SelritraAPI.setPayHandler(new PayHandlerBase() {
            @Override
            public void onPay(EventArgs args) {
                paid[0] = args;
            }
        });
        // The channel-list URL is URL-encoded inside the JSON; the handler is expected to receive
        // the channel name under key "guopan" and the heroName value as "playerName".
        IxbetroPay.openPayWithCustomAmount("{\"serverURl\":\"" + URLEncoder.encode("http://127.0.0.1:18080/channels", "UTF-8")
                + "\",\"heroName\":\"hero\"}");
        AppHost.idle(10);
        assertEquals("果盘", paid[0].getEventData("guopan"));
        assertEquals("hero", paid[0].getEventData("playerName"));
    }

    @Test
    public void payOrdersViewListsCopiesAndCloses() throws Exception {
        mainActivity main = loggedInWithRole();
        IxbetroPay.pay(ORDER, 7);
        assertTrue(AppHost.runUntil(() -> StandInServer.orders.size() == 1));
        String orderId = StandInServer.orders.get(0).get("orderId");
        // Player and server are set on the login shadow before the order view opens, so the view
        // looks up orders for hero on server 3.
        ShadowIxbetroLogin.currentPlayerInfo = "hero";
        ShadowIxbetroLogin.selectServer = 3;

        IxbetroPay.showPayOrder();
        AppHost.idle(10);
        ListView list = main.findViewById(R.id.listOrders);
        assertTrue(AppHost.runUntil(() -> list.getAdapter() != null));
        assertEquals(1, list.getAdapter().getCount());
        View item = list.getAdapter().getView(0, null, list);
        assertEquals(orderId, ((TextView) item.findViewById(R.id.txtOrder)).getText().toString());
        // The money column shows the price with one decimal and, in brackets, a count ten times
        // the price: 6 shows as "6.0(60 …)".
        assertEquals("6.0(60 元宝)", ((TextView) item.findViewById(R.id.txtMoney)).getText().toString());

        // Copy with no row selected only shows a prompt toast; after the row is clicked, the copy
        // puts the order id on the clipboard.
        main.findViewById(R.id.btnCopy).performClick();
        AppHost.idle(10);
        assertEquals("请先选择订单项", ShadowToast.getTextOfLatestToast());
        list.performItemClick(item, 0, 0);
        main.findViewById(R.id.btnCopy).performClick();
        AppHost.idle(10);
        assertEquals("订单号已经复制", ShadowToast.getTextOfLatestToast());
        assertEquals(orderId, ((ClipboardManager) main.getSystemService(ClipboardManager.class)).getText().toString());

        // The btnKF button closes the order view, so its list is no longer in the activity.
        main.findViewById(R.id.btnKF).performClick();
        assertNull(main.findViewById(R.id.listOrders));
    }

    @Test
    public void yeePayPostsCardAndReportsResult() throws Exception {
        mainActivity main = AppHost.launch();
        YeeConfig config = new YeeConfig();
        config.gameKey = "rxzz";
        config.exchangeUrl = "http://127.0.0.1:18080/exchange";
        config.yeePayUrl = "http://127.0.0.1:18080/yeepay";
        final String[] result = new String[1];
        YeePay yeePay = new YeePay(main, main, config, orderId -> result[0] = "ok:" + orderId, err -> result[0] = "fail:" + err);

        // With the server's card flag unpaid, the request is still posted and recorded. The card
        // number and amount are sent as text, FRP_UNICOM is sent as "UNICOM", and the player name
        // is percent-encoded as UTF-8 bytes.
        yeePay.pay("card-1", "pwd", 50, "3", YeePay.FRP_UNICOM, "id", "p1", "英雄", "", "1112", "果盘");
        assertTrue(AppHost.runUntil(() -> result[0] != null));
        assertEquals("fail:card payment not made", result[0]);
        Map<String, String> sent = StandInServer.yeePayRequests.get(0);
        assertEquals("card-1", sent.get("cardNo"));
        assertEquals("50", sent.get("cardMoney"));
        assertEquals("UNICOM", sent.get("yeePayWay"));
        assertEquals("%E8%8B%B1%E9%9B%84", sent.get("playerName"));

        result[0] = null;
        StandInServer.setYeePayPaid(true);
        yeePay.pay("card-1", "pwd", 50, "3", YeePay.FRP_UNICOM, "id", "p1", "英雄", "", "1112", "果盘");
        assertTrue(AppHost.runUntil(() -> result[0] != null));
        // Once the server reports the card paid, the success callback gets an order id starting
        // with "YP".
        assertTrue(result[0], result[0].startsWith("ok:YP"));
    }
}
