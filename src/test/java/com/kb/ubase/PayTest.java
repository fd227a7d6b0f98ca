/*
 * Drives the launcher activity's Pay and price-query entry points and the SDK's order queries
 * under Robolectric, then checks what reached the platform server's order map, the Unity message
 * list, the billing purchase list and the AppsFlyer event list. setUp launches the activity, waits
 * for exactly one login message, resets the Pay click timer and clears every shared list, so each
 * test starts logged in with no earlier traffic. pay() issues one Pay and idles until a payment
 * message carrying that game order id comes back. order(), sent() and afPurchases() then read the
 * shared collections, each under its own lock. tearDown restores the static billing flag and
 * pay-type list that tests change.
 */
package com.kb.ubase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.appsflyer.AppsFlyerLib;
import com.unity3d.player.UnityPlayer;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.callback.GameIndentListener;
import com.zalnovio.sdk.callback.InquireLisener;
import com.zalnovio.sdk.callback.QueryListener;
import com.zalnovio.sdk.callback.SubsIndentListener;
import com.zalnovio.sdk.util.ClickUtils;
import com.zalnovio.sdk.util.SPUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.account.QuickLoginState;
import platform.PlatformServer;

/** The game's Pay, localized prices, and order queries. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Launched afresh in setUp; every Pay and localized-price request of the game goes through it.
     */
    private LauncherActivity activity;
    /**
     * Platform server the launcher talks to; its orders map is keyed by SDK order id and is read
     * under its own monitor.
     */
    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        UnityPlayer.messages.clear();
        activity = LauncherRun.launch();
        // Login finishes asynchronously, so idle until its message arrives; exactly one must come,
        // or later message counts would be off.
        await(() -> !sent("OnLoginSuccess").isEmpty());
        assertEquals(1, sent("OnLoginSuccess").size());
        server = LauncherRun.server();
        // the clock restarts each test while ClickUtils keeps the last Pay time: forget an earlier test's Pay
        Field last = ClickUtils.class.getDeclaredField("lastClick");
        // lastClick is static, hence set with a null instance; zero lets the first Pay of this
        // test pass the one-second guard.
        last.setAccessible(true);
        last.setLong(null, 0);
        // Cleared again after login so sent() sees only this test's messages.
        UnityPlayer.messages.clear();
        // The event and purchase lists are cleared under the same locks that afPurchases() and the
        // billing checks use.
        synchronized (AppsFlyerLib.events) {
            AppsFlyerLib.events.clear();
        }
        synchronized (BillingClient.purchases) {
            BillingClient.purchases.clear();
        }
    }

    @After
    public void tearDown() {
        // Static flags outlive a test: resetting it makes the next test's purchases stay unpaid.
        BillingClient.testPays = false;
        synchronized (BillingClient.purchases) {
            BillingClient.purchases.clear();
        }
        // payGuards empties the list and restores it in finally; if it is still empty, the single
        // Google pay type is put back so later Pay calls are not refused.
        if (Constants.PAY_TYPE_LIST.isEmpty()) Constants.PAY_TYPE_LIST.add("PAY_GOOGLE");
    }

    /** idle() does not wait for HTTP in flight: a slow answer (cold JVM, busy machine) takes more rounds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        int i = 0;
        // Idles at most ten rounds and stops early once done is true; it never fails by itself, so
        // callers assert afterwards.
        do LauncherRun.idle(); while (!done.getAsBoolean() && ++i < 10);
    }

    private static String cp() {
        // A fresh random game order id per Pay, so order() and message filters never match another
        // call's order.
        return "cp-" + UUID.randomUUID();
    }

    /** The game's Pay, run until the game has its answer for this order. */
    private String pay(String cp, String productId, double amount, String unit, String type) throws Exception {
        // Price and amount get the same value; the product name is built from the id and a fixed
        // notify URL is sent.
        activity.Pay(amount, amount, productId + " name", productId, unit, cp, type, "http://game/notify");
        // Any OnPayment* message whose argument starts with this id ends the wait, so success,
        // cancel and failure all count; the argument has the form cp|orderId|PAY_GOOGLE, with an
        // error part after a further pipe on failure.
        await(() -> UnityPlayer.messages.stream().anyMatch(m -> m[1].startsWith("OnPayment") && m[2].startsWith(cp)));
        return cp;
    }

    private JSONObject order(String cpOrder) {
        // Returns the first platform order whose out_trade_no is the game's id; null means the Pay
        // created no order, as payGuards expects for dropped calls.
        synchronized (server.orders) {
            return server.orders.values().stream().filter(o -> cpOrder.equals(o.getString("out_trade_no")))
                    .findFirst().orElse(null);
        }
    }

    private List<String> sent(String method) {
        // Returns argument index 2 of every message sent to the Unity method at index 1, in
        // sending order, copied under the lock so later messages don't change the result.
        synchronized (UnityPlayer.messages) {
            return UnityPlayer.messages.stream().filter(m -> m[1].equals(method)).map(m -> m[2]).collect(Collectors.toList());
        }
    }

    private List<Map<String, Object>> afPurchases() {
        // Keeps only af_purchase events; each is a map of event parameters such as af_order_id,
        // product_id and af_revenue.
        synchronized (AppsFlyerLib.events) {
            return AppsFlyerLib.events.stream().filter(e -> "af_purchase".equals(e.get("eventName"))).collect(Collectors.toList());
        }
    }

    private static Map<String, JSONObject> byProduct(String json) {
        // Indexes a price-list JSON array by product_id; on duplicate ids the merge function keeps
        // the first entry.
        JSONArray a = JSON.parseArray(json);
        return a.stream().map(o -> (JSONObject) o).collect(Collectors.toMap(o -> o.getString("product_id"), o -> o, (x, y) -> x));
    }

    @Test
    public void unpaidPurchaseReachesPlatformAndGameGetsCancel() throws Exception {
        // With testPays off the purchase stays unpaid: the order is still signed and stored with
        // status 0, and the game gets a cancel rather than success or a revenue event.
        String cp = pay(cp(), "gem_60", 0.99, "USD", "inapp");
        JSONObject o = order(cp);
        assertNotNull("signed order reached the platform", o);
        assertEquals("gem_60", o.getString("item_id"));
        assertEquals(0.99, o.getDoubleValue("amount"), 1e-9);
        assertEquals("inapp", o.getString("order_type"));
        assertEquals(0, o.getIntValue("status"));
        assertEquals(List.of(cp), sent("OnPaymentCancel"));
        assertTrue(sent("OnPaymentSuccess").isEmpty());
        assertTrue(afPurchases().isEmpty());
    }

    @Test
    public void paidPurchaseIsReportedAndGameGetsSuccess() throws Exception {
        // With testPays set the purchase completes, so the order should move to status 1.
        BillingClient.testPays = true;
        String cp = pay(cp(), "gem_330", 4.99, "EUR", "inapp");
        JSONObject o = order(cp);
        // Marking paid and the AppsFlyer report can come after the success message that pay()
        // waits for, so idle further while polling o's status.
        await(() -> o.getIntValue("status") == 1 && !afPurchases().isEmpty());
        assertNotNull(o);
        assertEquals("order marked paid", 1, o.getIntValue("status"));
        // Success carries the game id, the platform's SDK order id and the pay type,
        // pipe-separated.
        assertEquals(List.of(cp + "|" + o.getString("order_id") + "|PAY_GOOGLE"), sent("OnPaymentSuccess"));
        // in-app purchase is consumed, so it can be bought again
        assertTrue(BillingClient.purchases.isEmpty());
        List<Map<String, Object>> af = afPurchases();
        assertEquals(1, af.size());
        assertEquals(o.getString("order_id"), af.get(0).get("af_order_id"));
        assertEquals("gem_330", af.get(0).get("product_id"));
        // amount report converts 4.99 EUR to USD
        assertEquals(5.39, ((Number) af.get(0).get("af_revenue")).doubleValue(), 1e-9);
    }

    @Test
    public void subscriptionPayIsAcknowledgedAndListedBySubsQuery() throws Exception {
        BillingClient.testPays = true;
        String cp = pay(cp(), "vip_weekly", 1.99, "USD", "subs");
        JSONObject o = order(cp);
        // Only the paid status is awaited here, since a subscription sends no purchase event.
        await(() -> o.getIntValue("status") == 1);
        assertEquals("subs", o.getString("order_type"));
        assertEquals(1, o.getIntValue("status"));
        assertEquals(List.of(cp + "|" + o.getString("order_id") + "|PAY_GOOGLE"), sent("OnPaymentSuccess"));
        // a subscription stays owned and is acknowledged, not consumed; no "inapp" purchase event
        assertEquals(1, BillingClient.purchases.size());
        Purchase p = BillingClient.purchases.get(0);
        assertEquals(List.of("vip_weekly"), p.getProducts());
        assertTrue(p.isAcknowledged());
        assertTrue(afPurchases().isEmpty());

        // Slots for the two listener outcomes; the test requires success and no failure message.
        String[] got = new String[2];
        AwInSDK.getInstance().querySubsIndent(new SubsIndentListener() {
            @Override public void onSuccess(String json) { got[0] = json; }
            @Override public void onFail(String msg) { got[1] = msg; }
        });
        await(() -> got[0] != null || got[1] != null);
        assertNull(got[1]);
        // The subscription list the SDK returns must contain the order just paid, matched by SDK
        // order id.
        assertTrue(JSON.parseArray(got[0]).stream()
                .anyMatch(x -> o.getString("order_id").equals(((JSONObject) x).getString("order_id"))));
    }

    @Test
    public void failedPurchasesTellTheGame() throws Exception {
        BillingClient.testPays = true;
        String cp = pay(cp(), "vip_weekly", 1.99, "USD", "subs");
        // Read before the wait so the first, paid order can later be counted once on the server.
        String sdkOrder = order(cp).getString("order_id");
        await(() -> order(cp).getIntValue("status") == 1);
        // Cleared so the three failures below are the only OnPaymentFailed entries, in call order.
        UnityPlayer.messages.clear();
        // the platform refuses a paid game order id again
        pay(cp, "vip_weekly", 1.99, "USD", "subs");
        // the store refuses a subscription already owned
        String owned = pay(cp(), "vip_weekly", 1.99, "USD", "subs");
        // a product the store does not sell
        String unknown = pay(cp(), "gem_missing", 0.99, "USD", "inapp");
        List<String> failed = sent("OnPaymentFailed");
        assertEquals(3, failed.size());
        // The refused repeated id gets no SDK order, so the order field between the pipes is
        // empty.
        assertTrue(failed.get(0), failed.get(0).startsWith(cp + "||PAY_GOOGLE|"));
        // The owned case carries code 7, the billing library's already-owned response code, after
        // the pay type.
        assertTrue(failed.get(1), failed.get(1).startsWith(owned + "|" + order(owned).getString("order_id") + "|PAY_GOOGLE|7:"));
        assertTrue(failed.get(2), failed.get(2).startsWith(unknown + "|" + order(unknown).getString("order_id") + "|PAY_GOOGLE|"));
        // Failed store purchases leave their orders created but unpaid.
        assertEquals(0, order(owned).getIntValue("status"));
        assertEquals(0, order(unknown).getIntValue("status"));
        assertTrue(sent("OnPaymentSuccess").isEmpty());
        // The repeated game id created no second order with the first one's SDK order id.
        assertEquals(1, server.orders.values().stream().filter(o -> sdkOrder.equals(o.getString("order_id"))).count());
    }

    @Test
    public void payGuards() throws Exception {
        // a second Pay within a second is dropped
        String cp1 = cp(), cp2 = cp();
        // Both calls fall within the one-second click window, so only the first reaches the
        // platform and only it is answered.
        activity.Pay(0.99, 0.99, "60 Gems", "gem_60", "USD", cp1, "inapp", "");
        activity.Pay(0.99, 0.99, "60 Gems", "gem_60", "USD", cp2, "inapp", "");
        await(() -> !sent("OnPaymentCancel").isEmpty());
        assertNotNull(order(cp1));
        assertNull(order(cp2));
        assertEquals(List.of(cp1), sent("OnPaymentCancel"));

        // no configured pay type: the player is told, nothing is ordered
        List<String> saved = new ArrayList<>(Constants.PAY_TYPE_LIST);
        // The list is static; the saved copy lets finally restore it even when an assertion fails.
        Constants.PAY_TYPE_LIST.clear();
        try {
            String cp3 = cp();
            activity.Pay(0.99, 0.99, "60 Gems", "gem_60", "USD", cp3, "inapp", "");
            // The expected dialog text is the aw_pay_list_empty string resource, resolved by name
            // at run time.
            String text = activity.getString(activity.getResources().getIdentifier("aw_pay_list_empty", "string", activity.getPackageName()));
            // Idles until the newest alert dialog carries that text.
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && text.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertNotNull(d);
            assertEquals(text, String.valueOf(shadowOf(d).getMessage()));
            assertNull(order(cp3));
        } finally {
            Constants.PAY_TYPE_LIST.addAll(saved);
        }
        // The refused Pay sent no cancel: only the first Pay's message remains.
        assertEquals(List.of(cp1), sent("OnPaymentCancel"));
    }

    @Test
    public void localizedPricesReachTheirUnityMethods() throws Exception {
        // Each request is idled to completion before the next, so the two Normal answers arrive in
        // call order and the empty request's answer is second.
        activity.GetLocalizedPrice_Normal("[\"gem_60\",\"gem_1280\"]");
        LauncherRun.idle();
        activity.GetLocalizedPrice_Subscription("[\"vip_monthly\"]");
        LauncherRun.idle();
        activity.GetLocalizedPrice_Normal("[]");
        LauncherRun.idle();
        List<String> normal = sent("OnGetLocalizedPrice_Normal"), subs = sent("OnGetLocalizedPrice_Subscription");
        assertEquals(2, normal.size());
        Map<String, JSONObject> n = byProduct(normal.get(0));
        assertEquals(2, n.size());
        assertEquals("$0.99", n.get("gem_60").getString("price"));
        assertEquals("$19.99", n.get("gem_1280").getString("price"));
        assertEquals(19.99, n.get("gem_1280").getDoubleValue("amount"), 1e-9);
        assertEquals("USD", n.get("gem_1280").getString("amount_unit"));
        assertEquals("[]", normal.get(1));
        assertEquals(1, subs.size());
        JSONArray s = JSON.parseArray(subs.get(0));
        assertFalse(s.isEmpty());
        // Every returned subscription entry must be vip_monthly at $4.99 with the ISO 8601
        // one-month billing period.
        for (Object x : s) {
            assertEquals("vip_monthly", ((JSONObject) x).getString("product_id"));
            assertEquals("$4.99", ((JSONObject) x).getString("price"));
            assertEquals("P1M", ((JSONObject) x).getString("billing_period"));
        }
    }

    @Test
    public void priceQueriesAnswerTheirListeners() throws Exception {
        List<String> group = new ArrayList<>(), inapp = new ArrayList<>(), subs = new ArrayList<>(), local = new ArrayList<>();
        AwInSDK sdk = AwInSDK.getInstance();
        // The casts give each method reference its target listener type.
        sdk.queryLocalPriceSubsGroup("vip_weekly", (InquireLisener) group::add);
        // a deprecated query made while another is in flight is dropped
        sdk.queryLocalPriceInapp(List.of("gem_60"), (InquireLisener) inapp::add);
        sdk.localPriceInapp(List.of("starter_pack"), (QueryListener) local::add);
        // The localPrice calls are not held back by the in-flight query; both answer, in call
        // order.
        sdk.localPriceSubs(List.of("vip_weekly"), (QueryListener) local::add);
        LauncherRun.idle();
        assertEquals(1, group.size());
        assertEquals("$1.99", byProduct(group.get(0)).get("vip_weekly").getString("price"));
        // The dropped query never calls back, even after idling.
        assertTrue(inapp.isEmpty());
        assertEquals(2, local.size());
        assertEquals("$2.99", byProduct(local.get(0)).get("starter_pack").getString("price"));
        assertEquals("$1.99", byProduct(local.get(1)).get("vip_weekly").getString("price"));
        // the flag is released: the next query answers; empty lists answer "[]"
        sdk.queryLocalPriceSubs(List.of(), (InquireLisener) subs::add);
        LauncherRun.idle();
        assertEquals(List.of("[]"), subs);
        sdk.queryLocalPriceInapp(List.of("gem_60"), (InquireLisener) inapp::add);
        LauncherRun.idle();
        assertEquals("$0.99", byProduct(inapp.get(0)).get("gem_60").getString("price"));
        // A null product list is answered like an empty one, with "[]".
        sdk.localPriceInapp(null, (QueryListener) local::add);
        LauncherRun.idle();
        assertEquals("[]", local.get(2));
    }

    @Test
    public void orderQueriesGiveStateAndNeedLogin() throws Exception {
        // Orders are seeded straight into the server under the logged-in account, one paid and one
        // unpaid, keyed by their SDK order ids.
        String account = SPUtils.getUserInfo().account;
        String paid = cp(), unpaid = cp();
        server.orders.put("T1" + paid, new JSONObject().fluentPut("order_id", "T1" + paid).fluentPut("out_trade_no", paid)
                .fluentPut("account", account).fluentPut("order_type", "inapp").fluentPut("status", 1));
        server.orders.put("T0" + unpaid, new JSONObject().fluentPut("order_id", "T0" + unpaid).fluentPut("out_trade_no", unpaid)
                .fluentPut("account", account).fluentPut("order_type", "inapp").fluentPut("status", 0));
        List<Integer> states = new ArrayList<>();
        GameIndentListener l = states::add;
        // Queries one order at a time, waiting until the list grows past its size before the call;
        // the random id with no order answers 0 like the unpaid one.
        for (String cp : List.of(paid, unpaid, cp())) {
            int n = states.size();
            AwInSDK.getInstance().queryGameIndent(cp, l);
            await(() -> states.size() > n);
        }
        assertEquals(List.of(1, 0, 0), states);

        // logout(false) clears the login flag asynchronously, so wait for it.
        AwInSDK.getInstance().logout(false);
        await(() -> !QuickLoginState.loggedIn);
        states.clear();
        // Logged out, both queries answer at once without idling: the order query reports 0 and
        // the subscription query fails with the fixed text checked below.
        AwInSDK.getInstance().queryGameIndent(paid, l);
        String[] fail = new String[1];
        AwInSDK.getInstance().querySubsIndent(new SubsIndentListener() {
            @Override public void onSuccess(String json) { fail[0] = "success " + json; }
            @Override public void onFail(String msg) { fail[0] = msg; }
        });
        assertEquals(List.of(0), states);
        assertEquals("未登录", fail[0]);
    }
}
