/*
 * Exercises in-app purchases through MainActivity's Unity calls and R2GoogleIabApi, with
 * BillingStandIn deciding whether a purchase is paid and Adjust recording what is tracked.
 * Purchases are judged by what reaches Unity, which Adjust events were tracked, and whether a pay
 * result stays stored. Stored pay results are resubmitted by init and by IabResubmitOrderHelper,
 * and they leave the store once the server answers, valid or not. Helpers build server-placed
 * order numbers, stored pay results and unreachable or malformed endpoints, and withServerAt
 * points requests at another local port only while its body runs.
 */
package com.beldevia.myhero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.billingclient.api.BillingStandIn;
import com.evrania.sdk.google.iab.AdjustDataDbHelper;
import com.evrania.sdk.google.iab.IabResubmitOrderHelper;
import com.evrania.sdk.google.iab.PayResultDbHelper;
import com.evrania.sdk.google.iab.PayResultSender;
import com.evrania.sdk.google.iab.PlaceOrderHelper;
import com.evrania.sdk.google.iab.R2GoogleIabApi;
import com.evrania.sdk.google.iab.callbacks.GoogleIabCallback;
import com.evrania.sdk.google.iab.entity.GoogleIabError;
import com.evrania.sdk.google.iab.entity.GoogleIabResult;
import com.evrania.sdk.google.iab.entity.NotifyResult;
import com.evrania.sdk.google.iab.entity.R2AdjustData;
import com.evrania.sdk.google.iab.entity.R2PayResult;
import com.evrania.sdk.google.iab.entity.R2PlaceOrder;
import com.evrania.sdk.network.NetworkService;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** In-app billing through MainActivity and R2GoogleIabApi, and the rules under them. */
public class BillingTest extends AppTest {

    private static final String GEMS_60 = "com.beldevia.myhero.gems_60";
    private static final String GEMS_330 = "com.beldevia.myhero.gems_330";
    private static final String GEMS_1280 = "com.beldevia.myhero.gems_1280";
    /**
     * The user id every order carries; tracked Adjust events carry it back as the uid callback
     * parameter.
     */
    private static final String USER = "10000001";

    @Test
    public void getIabProductsAnswersTheCatalogsDetails() throws Exception {
        MainActivity main = startMain();
        // The unknown id is left out of the answer, so two infos come back, matched by pid since
        // their order is not checked.
        main.GetIabProducts("[\"" + GEMS_60 + "\",\"" + GEMS_1280 + "\",\"com.beldevia.myhero.unknown\"]");
        JSONObject answer = reply();
        assertEquals("GetIabProductsOnSuccess", answer.getString("Msg"));
        JSONArray infos = answer.getJSONArray("productInfos");
        assertEquals(2, infos.length());
        for (int i = 0; i < infos.length(); i++) {
            JSONObject info = infos.getJSONObject(i);
            boolean small = GEMS_60.equals(info.getString("pid"));
            assertEquals(small ? "60 Gems" : "1280 Gems", info.getString("title"));
            assertEquals(small ? "$0.99" : "$19.99", info.getString("price"));
        }
    }

    @Test
    public void doIabPayExternalTrackCancelsUnpaidAndSucceedsPaid() throws Exception {
        MainActivity main = startMain();
        // The order carries its own Adjust token, amount and unit, which the tracked event must
        // take over; unit EUR becomes the event's currency.
        String order = new JSONObject().put("productId", GEMS_330).put("serverId", "s1").put("userId", USER)
                .put("roleId", "r1").put("mobileTrans", "t1").put("adjustTrackToken", "rev330")
                .put("adjustTrackAmount", "4.99").put("unit", "EUR").toString();
        // unpaid, billing reports the user's cancel from the billing activity
        main.DoIabPayExternalTrack(order);
        // Unpaid, the call ends in OnCancel and nothing is tracked.
        assertEquals("DoIabPayExternalTrackOnCancel", reply().getString("Msg"));
        assertTrue(trackedEvents().isEmpty());

        // Once paid, success reports the sku, and exactly one event carries the reply's order id
        // and USER as uid.
        BillingStandIn.setPaid(true);
        main.DoIabPayExternalTrack(order);
        JSONObject answer = reply();
        assertEquals("DoIabPayExternalTrackOnSuccess", answer.getString("Msg"));
        assertEquals(GEMS_330, answer.getString("mSku"));
        List<AdjustEvent> events = trackedEvents();
        assertEquals(1, events.size());
        AdjustEvent event = events.get(0);
        assertEquals("rev330", event.getEventToken());
        assertEquals(4.99, event.getRevenue(), 0);
        assertEquals("EUR", event.getCurrency());
        assertEquals(answer.getString("orderId"), event.getOrderId());
        assertEquals(USER, event.getCallbackParameters().get("uid"));
        // A paid and reported purchase leaves no stored pay result behind.
        assertTrue(new PayResultDbHelper(app).getAllPayResults().isEmpty());
    }

    @Test
    public void doIabPayInternalTrackSucceedsPaidAndTracksTheRevenue() {
        Activity act = startMain();
        BillingStandIn.setPaid(true);
        // Answer holds the one callback value; after the pump it must be a GoogleIabResult, so the
        // cast fails the test on an error or cancel.
        Answer<GoogleIabResult> answer = new Answer<>();
        R2GoogleIabApi.doIabPayInternalTrack(act, GEMS_60, "s1", USER, "r1", "t1", "rev60", 0.99, answer);
        Host.pump();
        GoogleIabResult result = (GoogleIabResult) answer.value;
        assertEquals(GEMS_60, result.getSku());
        // The order id comes from billing and starts with GPA.
        assertTrue(result.getOrderId(), result.getOrderId().startsWith("GPA."));
        // The internal-track call stores the token and amount under the product id, and the event
        // uses those values.
        R2AdjustData adjustData = new AdjustDataDbHelper(app).getAdjustDataByProductId(GEMS_60);
        assertEquals("rev60", adjustData.getTrackToken());
        assertEquals(0.99, adjustData.getTrackAmount(), 0);
        List<AdjustEvent> events = trackedEvents();
        assertEquals(1, events.size());
        assertEquals("rev60", events.get(0).getEventToken());
        assertEquals(0.99, events.get(0).getRevenue(), 0);
        assertEquals(USER, events.get(0).getCallbackParameters().get("uid"));
        assertTrue(new PayResultDbHelper(app).getAllPayResults().isEmpty());
    }

    @Test
    public void initResubmitsAStoredOrderAndTracksItsRevenue() throws Exception {
        PayResultDbHelper store = new PayResultDbHelper(app);
        // The stored result uses an order number the server placed, so resubmitting it is
        // accepted.
        store.insertPayResult(payResult(placeOrder(GEMS_330), "GPA.1", GEMS_330));
        // The Adjust data is saved without a currency, and the event comes out in USD.
        new AdjustDataDbHelper(app).saveAdjustData(GEMS_330, "rev330", 4.99);
        // init alone starts the resubmission; after the pump the stored result is gone and its
        // revenue is tracked once.
        R2GoogleIabApi.init(app);
        Host.pump();
        assertTrue(store.getAllPayResults().isEmpty());
        List<AdjustEvent> events = trackedEvents();
        assertEquals(1, events.size());
        assertEquals("rev330", events.get(0).getEventToken());
        assertEquals(4.99, events.get(0).getRevenue(), 0);
        assertEquals("USD", events.get(0).getCurrency());
        assertEquals(USER, events.get(0).getCallbackParameters().get("uid"));
    }

    @Test
    public void placeOrderErrorCodes() throws Exception {
        Activity act = startMain();
        // Nothing listens on a closed port, so the order fails with -2000.
        withServerAt(closedPort(), () -> assertEquals(-2000, placeOrderError(act, GEMS_60).getCode()));
        // A server on a free local port answers every path with 200 and an HTML body, and the
        // order then fails with -2001.
        HttpServer busy = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        busy.createContext("/", exchange -> {
            byte[] body = "<html>busy</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        busy.start();
        try {
            withServerAt(busy.getAddress().getPort(), () -> assertEquals(-2001, placeOrderError(act, GEMS_60).getCode()));
        } finally {
            // stop(0) shuts it down at once, even when the assertion failed.
            busy.stop(0);
        }
        // the server's own code and message: an empty product id is left out of the request
        GoogleIabError error = placeOrderError(act, "");
        assertEquals(2001, error.getCode());
        assertEquals("productId missing", error.getDescription());
    }

    @Test
    public void payResultSenderKeepsInvalidApartFromUnreachable() throws Exception {
        R2PayResult known = payResult(placeOrder(GEMS_60), "GPA.2", GEMS_60);
        // Order number 42 was never placed, so the server answers but calls it invalid.
        assertEquals(NotifyResult.SUCCESS_BUT_INVALID,
                PayResultSender.notifySdkServerFirstTime(payResult("42", "GPA.3", GEMS_60), app));
        assertEquals(NotifyResult.SUCCESS_AND_VALID, PayResultSender.notifySdkServerFirstTime(known, app));
        // With the server unreachable the same order gives FAILED, and the plain send reports
        // false.
        withServerAt(closedPort(), () -> {
            assertEquals(NotifyResult.FAILED, PayResultSender.notifySdkServerFirstTime(known, app));
            assertFalse(PayResultSender.notifySdkServer(known, app));
        });
    }

    @Test
    public void orderStoreAndResubmissionOfARejectedOrder() {
        PayResultDbHelper store = new PayResultDbHelper(app);
        store.insertPayResult(payResult("41", "GPA.4", GEMS_60));
        store.insertPayResult(payResult("42", "GPA.5", GEMS_1280));
        // Results come back in insertion order with every field kept, Missed "0" included.
        List<R2PayResult> stored = store.getAllPayResults();
        assertEquals(2, stored.size());
        R2PayResult first = stored.get(0);
        assertEquals("GPA.4", first.getIabOrderId());
        assertEquals(GEMS_60, first.getProductId());
        assertEquals(USER, first.getUserId());
        assertEquals("41", first.getCno());
        assertEquals("{\"orderId\":\"GPA.4\"}", first.getOriginalJson());
        assertEquals("sig", first.getSignature());
        assertEquals("0", first.getMissed());
        // Deleting the first entry leaves only the second.
        store.deletePayResult(first);
        assertEquals("GPA.5", store.getAllPayResults().get(0).getIabOrderId());
        assertEquals(1, store.getAllPayResults().size());

        // the server rejects an order number it never placed: the order is answered, so it goes,
        // and no revenue is tracked for it
        new AdjustDataDbHelper(app).saveAdjustData(GEMS_1280, "rev1280", 19.99);
        // resubmitOrder sends the remaining order, number 42, which the server never placed.
        new IabResubmitOrderHelper(app).resubmitOrder();
        Host.pump();
        assertTrue(store.getAllPayResults().isEmpty());
        assertTrue(trackedEvents().isEmpty());
    }

    /** Records the one answer of a billing call: the result, the GoogleIabError, or "cancel". */
    private static final class Answer<T> implements GoogleIabCallback<T> {
        /**
         * Volatile, so a value written by a callback on another thread is seen by the test thread.
         */
        volatile Object value;

        @Override
        public void onSuccess(T result) {
            value = result;
        }

        @Override
        public void onError(GoogleIabError error) {
            value = error;
        }

        @Override
        public void onCancel() {
            value = "cancel";
        }
    }

    /**
     * Like Runnable but allowed to throw, so assertions and requests with checked exceptions can
     * run inside withServerAt.
     */
    private interface Body {
        void run() throws Exception;
    }

    /**
     * Keeps the AdjustEvent argument of each recorded trackEvent call and ignores Adjust's other
     * calls.
     */
    private static List<AdjustEvent> trackedEvents() {
        List<AdjustEvent> events = new ArrayList<>();
        for (Adjust.Call call : Adjust.calls()) {
            if ("trackEvent".equals(call.method)) {
                events.add((AdjustEvent) call.argument);
            }
        }
        return events;
    }

    /** An order number the server stand-in placed, asked for the way the SDK asks. */
    private String placeOrder(String productId) throws Exception {
        // Sent synchronously through NetworkService, and the order number is read from data.cno of
        // the server's JSON.
        String response = NetworkService.sendRequest(new R2PlaceOrder(app, productId, USER, "s1", "t1", "r1"));
        return new JSONObject(response).getJSONObject("data").getString("cno");
    }

    private R2PayResult payResult(String cno, String orderId, String productId) {
        // The arguments are the product id, USER, an empty value, the order number, the billing
        // order id, an original JSON holding that order id, signature sig, another empty value and
        // Missed "0", as orderStoreAndResubmissionOfARejectedOrder reads them back.
        return new R2PayResult(app, productId, USER, "", cno, orderId, "{\"orderId\":\"" + orderId + "\"}",
                "sig", "", "0");
    }

    private GoogleIabError placeOrderError(Activity act, String productId) {
        Answer<String> answer = new Answer<>();
        // The call must end in onError, or the cast fails the test, and the latest dialog must be
        // closed by the time the pump returns.
        new PlaceOrderHelper(act, new R2PlaceOrder(app, productId, USER, "s1", "t1", "r1")).placeOrderToSDKServer(answer);
        Host.pump();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return (GoogleIabError) answer.value;
    }

    private static int closedPort() throws Exception {
        // Binding port 0 takes a free port, and closing the socket right away leaves that port
        // with no listener.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return socket.getLocalPort();
        }
    }

    /** Sends the code's .example requests to another port on 127.0.0.1 while body runs. */
    private static void withServerAt(int port, Body body) throws Exception {
        // The port goes into the r2server.port system property. The finally calls R2Server.start,
        // as AppTest does before each test, even when body fails.
        System.setProperty("r2server.port", String.valueOf(port));
        try {
            body.run();
        } finally {
            r2server.R2Server.start();
        }
    }
}
