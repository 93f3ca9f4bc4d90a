/*
 * Rewrites each request that has a body into a single form field, and each response that has a
 * body back into plain JSON, so the Retrofit layer sees ordinary JSON on both sides. The outgoing
 * JSON goes through NetData.wrap and is sent URL-encoded as data=...; the data string in the reply
 * goes through NetData.parse and is put back as a nested JSON object.
 */
package com.welbedex.sdk.data.remote;

import com.welbedex.sdk.utils.NetData;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONObject;

/**
 * 本类的作用：使SDK的所有网络请求都经过本拦截器，方便进行加密和解密
 */
final class NetworkInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final MediaType MEDIA_TYPE_URLENCODED = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody body = request.body();
        if (body != null) {
            final Buffer buffer = new Buffer();
            body.writeTo(buffer);
            String originContent = buffer.readString(UTF8);
            String encryptedContent;
            try {
                // A failure in wrap or in URL encoding becomes an IOException, which OkHttp
                // reports to the call's onFailure instead of crashing.
                encryptedContent = "data=" + URLEncoder.encode(NetData.wrap(originContent), "utf-8");
            } catch (Exception e) {
                throw new IOException("er... Shit Happens", e);
            }
            buffer.close();
            request = request.newBuilder().method(request.method(), RequestBody.create(MEDIA_TYPE_URLENCODED, encryptedContent)).build();
        }
        Response response = chain.proceed(request);
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            // string() reads and closes the body, so a new body must be built below; a reply
            // without a JSON data string fails here and reaches onFailure.
            String originString = responseBody.string();
            JSONObject outerJson;
            try {
                outerJson = new JSONObject(originString);
                String innerString = outerJson.getString("data");
                String decryptedContent = NetData.parse(innerString);
                outerJson.put("data", new JSONObject(decryptedContent));
            } catch (Exception e) {
                throw new IOException("er... Shit Happens", e);
            }
            String decryptedContent = outerJson.toString();
            response = response.newBuilder().body(ResponseBody.create(MEDIA_TYPE_JSON, decryptedContent)).build();
        }
        return response;
    }
}
