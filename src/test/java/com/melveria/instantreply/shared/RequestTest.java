/*
 * Exercises the app's HTTP layer against the test server. Requests are signed as the app does it:
 * a nonce, a time and an Authorization header that AddHeaderUtil computes over a JSON body.
 * Replies are parsed into APPInitBean. Other tests feed hand-built responses to ResponseParser,
 * and map exceptions through ErrorInfo and ExceptionHelper into the messages users see.
 */
package com.melveria.instantreply.shared;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.melveria.instantreply.AppTestBase;
import com.melveria.instantreply.bean.APPInitBean;
import com.melveria.instantreply.bean.BodyBean;
import com.melveria.instantreply.bean.BodyBeanUtil;
import com.melveria.instantreply.rxhttp.AddHeaderUtil;
import com.melveria.instantreply.rxhttp.ExceptionHelper;
import com.melveria.instantreply.rxhttp.OnError;
import com.melveria.instantreply.rxhttp.RxHttpManager;
import com.melveria.instantreply.rxhttp.entity.ErrorInfo;
import com.melveria.instantreply.rxhttp.parser.ResponseParser;
import com.rxjava.rxlife.RxLife;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rxhttp.RxGsonHttp;
import rxhttp.RxHttp;
import rxhttp.RxHttpJsonParam;
import rxhttp.wrapper.callback.IConverter;
import rxhttp.wrapper.exception.ParseException;

public class RequestTest extends AppTestBase {
    /**
     * Builds a request body from the shared head bean with thirdFlag "oaid"; login passes an
     * openId, and cos_key passes a uid.
     */
    static String json(String openId, String uid) {
        BodyBean b = BodyBeanUtil.getHeadBean();
        b.body = new BodyBean.Body();
        b.body.thirdFlag = "oaid";
        b.body.thirdOpenId = openId;
        b.body.uid = uid;
        return new Gson().toJson(b);
    }

    /** Sends `sent` signed over `signed` as the app does; the reply must come on the main thread. */
    static APPInitBean send(RxHttpJsonParam p, String signed, String sent, String token) {
        AppCompatActivity owner = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        String nonce = BodyBeanUtil.getMyUUID(), time = String.valueOf(System.currentTimeMillis());
        p.addAll(sent).addHeader("Content-Type", "application/json; charset=UTF-8").addHeader("nonce-str", nonce)
                .addHeader("request-time", time).addHeader("Authorization", AddHeaderUtil.getAuthorization(nonce, time, signed));
        // The user token is added only when given; cos_key without it gets 0002.
        if (token != null) p.addHeader("user-token", token);
        AtomicReference<APPInitBean> got = new AtomicReference<>();
        p.toObservable(APPInitBean.class).as(RxLife.asOnMain(owner)).subscribe(b -> {
            if (Looper.myLooper() == Looper.getMainLooper()) got.set(b);
        }, (OnError) e -> fail(e.errorMsg));
        idleUntil(() -> got.get() != null);
        return got.get();
    }

    static ErrorInfo error(RxHttp<?> request) {
        AtomicReference<ErrorInfo> got = new AtomicReference<>();
        // Any success fails the test; only the error callback fills the result.
        request.toObservable(APPInitBean.class).subscribe(b -> fail(), (OnError) got::set);
        idleUntil(() -> got.get() != null);
        return got.get();
    }

    static Response reply(String json) {
        // The request is tagged with the converter that the parser is to use, so onParse can run
        // without a network call.
        Request r = new Request.Builder().url(server.baseUrl()).tag(IConverter.class, RxHttpManager.gsonConverter).build();
        return new Response.Builder().request(r).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(json, null)).build();
    }

    @Test
    public void signedRequestsReachServerAndParse() {
        // Authorization is "Bearer " followed by 64 lowercase hex characters.
        assertTrue(AddHeaderUtil.getAuthorization("n", "1", "{}").matches("Bearer [0-9a-f]{64}"));
        String login = json("shared-1", null);
        APPInitBean user = send(RxHttp.postJson("/api/auth/v1/fast_login"), login, login, null);
        assertEquals("0000", user.head.code);
        // The header signs the shared-1 body but shared-2 is sent, so the server answers 0001
        // instead of 0000.
        assertEquals("0001", send(RxHttp.postJson("/api/auth/v1/fast_login"), login, json("shared-2", null), null).head.code);

        String cos = json(null, user.body.uid);
        assertEquals("0002", send(RxGsonHttp.postJson("/api/auth/v1/cos_key"), cos, cos, null).head.code);
        IConverter gson = RxHttpManager.gsonConverter;
        int[] parsed = {0};
        // Wraps the converter to count its calls; one call for the cos_key reply shows RxGsonHttp
        // reads the static gsonConverter when the request runs.
        RxHttpManager.gsonConverter = new IConverter() {
            @Override public <T> T convert(ResponseBody b, Type t, boolean d) throws IOException { parsed[0]++; return gson.convert(b, t, d); }
            @Override public <T> RequestBody convert(T v) throws IOException { return gson.convert(v); }
        };
        try {
            APPInitBean key = send(RxGsonHttp.postJson("/api/auth/v1/cos_key"), cos, cos, user.body.token);
            assertEquals("chat-1250000000", key.body.bucket);
            assertEquals(1, parsed[0]);
        } finally {
            // Restored in finally so later tests get the original converter even when an assertion
            // fails.
            RxHttpManager.gsonConverter = gson;
        }
    }

    @Test
    public void responseParserUnwrapsOrThrows() throws IOException {
        ResponseParser<APPInitBean.BodyBean> bodies = new ResponseParser<>(APPInitBean.BodyBean.class);
        // A success reply gives the data object for a body type, and the msg text when String is
        // asked for.
        assertEquals("7", bodies.onParse(reply("{\"code\":200,\"success\":true,\"data\":{\"uid\":\"7\"}}")).uid);
        assertEquals("好", new ResponseParser<String>(String.class).onParse(reply("{\"code\":200,\"success\":true,\"msg\":\"好\"}")));
        // A code other than 200, or success false, makes onParse throw ParseException whose
        // message is the code.
        String[] bad = {"{\"code\":500,\"success\":true,\"msg\":\"坏\"}", "{\"code\":200,\"success\":false,\"msg\":\"坏\"}", "{\"code\":403,\"success\":false}"};
        String[] codes = {"500", "200", "403"};
        for (int i = 0; i < bad.length; i++) {
            try {
                bodies.onParse(reply(bad[i]));
                fail();
            } catch (ParseException e) {
                assertEquals(codes[i], e.getLocalizedMessage());
                ErrorInfo info = new ErrorInfo(e);
                // The first two replies give errorMsg "坏" and errorCode 0; the 403 reply has no
                // msg and gives an empty message with code 403.
                assertEquals(i < 2 ? "坏" : "", info.errorMsg);
                assertEquals(i < 2 ? 0 : 403, info.errorCode);
            }
        }
    }

    @Test
    public void errorInfoNamesEachFailure() throws IOException {
        int closed;
        // Binding port 0 and closing the socket yields a local port that nothing listens on.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        // A refused connection, a 404 from the server and an image body that is not JSON each map
        // to their own message.
        assertEquals("网络不给力，请稍候重试！", error(RxHttp.get("http://127.0.0.1:" + closed + "/x")).errorMsg);
        assertTrue(error(RxHttp.postJson("/api/auth/v1/none")).errorMsg.startsWith("Http状态码异常404"));
        assertEquals("数据解析失败,请检查数据是否正确", error(RxHttp.get("/avatar/1.png")).errorMsg);
        for (Throwable t : new Throwable[]{new SocketTimeoutException("t"), new TimeoutException()}) {
            assertEquals("连接超时,请稍后再试", new ErrorInfo(t).errorMsg);
            assertEquals("连接超时,请稍后再试", ExceptionHelper.handleNetworkException(t));
        }
        assertEquals("网络连接不可用，请稍后重试！", new ErrorInfo(new UnknownHostException("h")).errorMsg);
        assertTrue(new ErrorInfo(new IllegalStateException("坏了")).errorMsg.endsWith("坏了"));
        // With no active network, the same UnknownHostException maps to the no-network message
        // instead.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals("当前无网络，请检查你的网络设置", new ErrorInfo(new UnknownHostException("h")).errorMsg);
    }
}
