package com.prilatro.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import app.callback.Callback2;
import app.event.HandlerRegistry;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hy.platform.model.ErrorItem;
import com.hy.platform.model.NetParams;
import com.hy.platform.net.retrofit.BaseResponse;
import com.hy.platform.net.retrofit.ResponseObserver;
import com.hy.platform.net.retrofit.interceptor.SignInterceptor;
import com.prilatro.ga.R;
import com.prilatro.game.biz.init.resp.InitResult;
import com.prilatro.game.dao.AgreementModel;
import com.prilatro.game.dao.MyMenuModel;
import com.prilatro.game.dao.TabListModel;
import com.prilatro.game.info.ResultItem;
import com.prilatro.game.net.request.model.NetworkApiImpl;
import com.prilatro.game.util.ConfigStore;
import com.prilatro.game.widget.IndexActivity;
import com.prilatro.game.widget.home.TabFragment;
import com.prilatro.game.widget.init.InitDataManager;
import com.prilatro.game.widget.web.WebSettingUtils;
import com.prilatro.standin.ApiStandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * The rules the jobs rest on.
 */
public class RulesTest extends AppTest {

    /**
     * Sends raw JSON to the SMS endpoint through the given client, so only that client's
     * interceptors decide what reaches the server; the reply body comes back as text.
     */
    private static String post(OkHttpClient client, String json) throws IOException {
        Request request = new Request.Builder().url(server.url() + "/api/mk/sys/sendSmsCode")
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        return client.newCall(request).execute().body().string();
    }

    @Test
    public void requestsAreEncryptedAndSignedAndRepliesDecrypted() throws Exception {
        // SignInterceptor is the only interceptor, yet the server reads the mobile back from the
        // body and the reply arrives as readable JSON, so the request and reply round-trip through
        // it.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new SignInterceptor()).build();
        assertTrue(post(client, "{\"mobile\":\"9876500020\"}").contains("\"code\":200"));
        ApiStandIn.Received received = server.last("/api/mk/sys/sendSmsCode");
        assertEquals("9876500020", received.body.get("mobile"));
        // The headers follow fixed shapes: a 14-digit timestamp, a six-character nonce, a
        // 32-character lowercase hex sign, and did equal to the device id, or empty when that id
        // is null.
        assertTrue(received.headers.get("timestamp").matches("\\d{14}"));
        assertEquals(6, received.headers.get("nonce").length());
        assertTrue(received.headers.get("sign").matches("[0-9a-f]{32}"));
        assertEquals(NetParams.deviceId == null ? "" : NetParams.deviceId, received.headers.get("did"));

        // A network interceptor runs after SignInterceptor, so this one overwrites the computed
        // sign with a wrong value just before sending. The server answers 401 and issues no code
        // for that number.
        OkHttpClient tampering = client.newBuilder().addNetworkInterceptor(chain -> chain.proceed(
                chain.request().newBuilder().header("sign", "0123456789abcdef0123456789abcdef").build())).build();
        String refused = post(tampering, "{\"mobile\":\"9876500021\"}");
        assertTrue(refused.contains("\"code\":401"));
        assertNull(server.smsCode("9876500021"));
    }

    @Test
    public void responseObserverMapsCodesAndErrors() {
        List<String> got = new ArrayList<>();
        // The observer records each callback as a string in arrival order, so one list assert
        // checks both the mapping and the order.
        ResponseObserver<String> observer = new ResponseObserver<String>() {
            @Override
            public void onSuccess(String data) {
                got.add("ok " + data);
            }

            @Override
            public void onFailure(ErrorItem error) {
                got.add("failed " + error.getErrorMessage());
            }
        };
        List<Integer> broadcast = new ArrayList<>();
        // A main-looper handler registered with HandlerRegistry records the what of every
        // broadcast message, which here equals the reply code.
        HandlerRegistry.getInstance().register(new Handler(Looper.getMainLooper(), msg -> broadcast.add(msg.what)));
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<BaseResponse<String>>() {
        }.getType();
        // Code 200 goes to onSuccess with its data. 500, 6001 and 1000005 all go to onFailure with
        // the reply's msg, but only 6001 and 1000005 are also broadcast, as the second assert
        // shows.
        observer.onNext(gson.fromJson("{\"code\":200,\"msg\":\"fine\",\"data\":\"d\"}", type));
        observer.onNext(gson.fromJson("{\"code\":500,\"msg\":\"busy\"}", type));
        observer.onNext(gson.fromJson("{\"code\":6001,\"msg\":\"expired\"}", type));
        observer.onNext(gson.fromJson("{\"code\":1000005,\"msg\":\"elsewhere\"}", type));
        // An unresolved-host IOException is reported as "Connection failed", while other messages
        // such as timeout pass through unchanged.
        observer.onError(new IOException("Unable to resolve host: No address associated with hostname"));
        observer.onError(new IOException("timeout"));
        // Broadcasts are posted to the main looper, so the clock is run before the broadcast list
        // is checked.
        run(10);
        assertEquals(List.of("ok d", "failed busy", "failed expired", "failed elsewhere", "failed Connection failed", "failed timeout"), got);
        assertEquals(List.of(6001, 1000005), broadcast);
    }

    @Test
    public void requestUrlGetsParamsTokenAndDropsTheThirdPartyMark() {
        // Empty input gives null. When the hsinaif parameter is present it is removed, whether it
        // comes first or last, and no app parameters are appended at all.
        assertNull(WebSettingUtils.buildRequestUrl(""));
        assertEquals("https://a.test/p?x=1", WebSettingUtils.buildRequestUrl("https://a.test/p?hsinaif=third&x=1"));
        assertEquals("https://a.test/p?x=1", WebSettingUtils.buildRequestUrl("https://a.test/p?x=1&hsinaif=third"));

        // The input is trimmed, and the app parameters follow a new question mark, starting with
        // channel and ending with productId, tc and et.
        String plain = WebSettingUtils.buildRequestUrl(" https://a.test/p ");
        assertTrue(plain.startsWith("https://a.test/p?channel=official&verno=1&appVersion=1.0.0&apiVersion="));
        assertTrue(plain.endsWith("&productId=3001&tc=1&et=1"));

        // With a stored token, token and an empty fromUserId go after the existing query. A URL
        // that already carries its own token keeps it and gets no second one.
        ConfigStore.setValue("user_token", "tk");
        assertTrue(WebSettingUtils.buildRequestUrl("https://a.test/p?x=1").startsWith("https://a.test/p?x=1&token=tk&fromUserId=&channel="));
        assertTrue(WebSettingUtils.buildRequestUrl("https://a.test/p?token=own").startsWith("https://a.test/p?token=own&channel="));
    }

    @Test
    public void jsStringsAreEscaped() {
        // null gives "". Each quote, dollar or backslash becomes $ plus its two-digit hex char
        // code; a single quote (0x27), for example, becomes $27. buildSendDataScript puts the
        // escaped data in single quotes inside a javascript: sendData call.
        assertEquals("", WebSettingUtils.escapeJsString(null));
        assertEquals("a$27b$22c$25d$5Ce", WebSettingUtils.escapeJsString("a'b\"c$d\\e"));
        assertEquals("javascript:sendData('$22x$22',cb)", WebSettingUtils.buildSendDataScript("cb", "\"x\""));
    }

    @Test
    public void resultItemLooksUpKeysInAnyCaseAndPaths() throws Exception {
        // Keys match ignoring case, and a bar separates the steps of a nested path, so "USER|AGE"
        // reaches User then Age.
        ResultItem item = new ResultItem(new JSONObject("{\"User\":{\"Name\":\"Ann\",\"Age\":\"7\"},\"flag\":\"TRUE\","
                + "\"n\":null,\"list\":[{\"a\":1}],\"b64\":\"aGk=\",\"d\":\"2.345\",\"e\":\"\"}"));
        assertEquals("Ann", item.getString("user|name"));
        assertEquals(7, item.getInt("USER|AGE"));
        assertEquals(7L, item.getLong("User|Age"));
        // A null value, or a value that is not numeric such as a name, falls back to the given
        // default. For getString, an empty string also falls back.
        assertEquals(5, item.getInt("n", 5));
        assertEquals(3, item.getInt("user|name", 3));
        assertTrue(item.getBoolean("flag"));
        assertEquals("def", item.getString("missing", "def"));
        assertEquals("def", item.getString("e", "def"));
        assertEquals(1, item.getItems("list").get(0).getInt("A"));
        // getItems on a list gives one item per element, and on a plain object it gives that
        // object as a one-item list.
        assertEquals("Ann", item.getItems("user").get(0).getString("name"));
        assertEquals("hi", item.getBase64("b64"));
        assertEquals("def", item.getBase64("missing", "def"));
        // getDouble rounds to two places: "2.345" gives exactly 2.35, so the delta can be 0.
        assertEquals(2.35, item.getDouble("d"), 0);
    }

    @Test
    public void configStoreCachesAndPersists() {
        // The test opens the same preferences file that ConfigStore writes to, so it can check
        // persistence apart from ConfigStore's own cache.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("app_toad_config", Context.MODE_PRIVATE);
        ConfigStore.setValue("name", "v");
        ConfigStore.setValue("flag", true);
        assertEquals("v", ConfigStore.getString("name"));
        assertEquals("v", prefs.getString("name", null));
        assertTrue(prefs.getBoolean("flag", false));
        assertTrue(ConfigStore.getBoolean("flag", false));
        assertEquals("fallback", ConfigStore.getStringWithDefault("nothing", "fallback"));

        // remove deletes the key from the preferences as well, and reading a missing string gives
        // "" rather than null.
        ConfigStore.remove("name");
        assertFalse(prefs.contains("name"));
        assertEquals("", ConfigStore.getString("name"));

        // A value written straight to the preferences is picked up by loadAll, and reading it as
        // "WRITTEN" still finds it, so lookups ignore case.
        prefs.edit().putString("written", "elsewhere").commit();
        ConfigStore.loadAll();
        assertEquals("elsewhere", ConfigStore.getString("WRITTEN"));
    }

    @Test
    public void initDataKeepsStoredRowsForMissingOrEmptyLists() {
        InitDataManager manager = new InitDataManager();
        // The bundled assets seed 2 tab rows and 4 menu rows. The update has an empty menu list
        // and no tab list, so both stored sets stay. Its non-empty agreement list replaces the
        // stored agreements, leaving one row with the new URL.
        manager.loadInitDataFromAssets();
        InitResult update = new Gson().fromJson("{\"menuList\":[],\"agreement\":[{\"key\":\"userAgreement\",\"value\":\"https://b.test/new\"}]}", InitResult.class);
        manager.saveInitResult(update);
        assertEquals(2, LitePal.findAll(TabListModel.class).size());
        assertEquals(4, LitePal.findAll(MyMenuModel.class).size());
        assertEquals(1, LitePal.findAll(AgreementModel.class).size());
        assertEquals("https://b.test/new", AgreementModel.getAgreeRecord("userAgreement").url);
    }

    @Test
    public void tabSelectionIsClampedToTheTabs() {
        IndexActivity home = launch(IndexActivity.class);
        TabFragment tabs = (TabFragment) home.getSupportFragmentManager().findFragmentById(R.id.frame_tab);
        // Index 5 is past the two tabs, so the last tab (me) is selected; index 0 selects home and
        // clears the me tab.
        tabs.setCurrentTab(5);
        assertTrue(home.findViewById(R.id.iv_me).isSelected());
        assertFalse(home.findViewById(R.id.iv_home).isSelected());
        tabs.setCurrentTab(0);
        assertTrue(home.findViewById(R.id.iv_home).isSelected());
        assertFalse(home.findViewById(R.id.iv_me).isSelected());
    }

    @Test
    public void pageRequestsArePostUnlessAnotherMethodIsNamed() {
        NetworkApiImpl api = new NetworkApiImpl();
        // Both callbacks do nothing; the check is made on what the server received.
        Callback2<ResponseBody> ignore = new Callback2<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody data) {
            }

            @Override
            public void onError(ErrorItem error) {
            }
        };
        // Each case holds the method argument, a unique mobile so waitFor can tell this request
        // from earlier ones, and the expected method. An empty method or lowercase "post" sends
        // POST, while "PUT" is sent as GET.
        String[][] cases = {{"", "9876500030", "POST"}, {"post", "9876500031", "POST"}, {"PUT", "9876500032", "GET"}};
        for (String[] c : cases) {
            api.request(server.url() + "/api/mk/sys/sendSmsCode", c[0], Collections.singletonMap("mobile", c[1]), ignore);
            waitFor(() -> server.smsCode(c[1]) != null);
            assertEquals(c[2], server.last("/api/mk/sys/sendSmsCode").method);
        }
    }
}
