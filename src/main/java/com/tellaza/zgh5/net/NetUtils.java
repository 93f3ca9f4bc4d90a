/*
 * Blocking HTTP GET and POST helpers over HttpURLConnection that return the whole response body as
 * a string, or null on any failure. Both use a 5 s read timeout and a 10 s connect timeout. Only
 * status 200 counts as success; any other status is turned into an exception and caught with all
 * other errors, so callers cannot tell a bad status from a network error. The connection is
 * disconnected in finally on every path.
 */
package com.tellaza.zgh5.net;

import android.accounts.NetworkErrorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetUtils {
    public static String get(String path) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(path);
            // 打开连接 ，设置请求
            conn = (HttpURLConnection) url.openConnection();

            conn.setRequestMethod("GET");
            conn.setReadTimeout(5000);/* 设置读取超时时间为5秒 */
            conn.setConnectTimeout(10000);/* 设置连接超时时间为10秒 */

            // 请求数据
            int responseCode = conn.getResponseCode();/* 返回码 */
            // 200 说明成功
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = conn.getInputStream();/* 得到网络返回的输入流 */
                return getStringFromInputStream(inputStream);
            } else {
                // Throwing just routes non-200 codes into the catch below; for example, a 404
                // prints a stack trace and the method returns null.
                throw new NetworkErrorException("response status is "
                        + responseCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Reached only after the catch ran, since success returns inside the try.
        return null;
    }

    /**
     * 根据InputStream 获取 string 类型
     */
    private static String getStringFromInputStream(InputStream inputStream)
            throws IOException {
        // Reads in 1024-byte chunks until read returns -1, writing only len bytes because the last
        // chunk is usually partial. If read throws, the stream is not closed here, but the
        // caller's disconnect still runs.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // 每次读写到的字节数
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inputStream.read(buffer)) != -1) {
            // 将缓冲数组里的数据写入数组流里
            outputStream.write(buffer, 0, len);
        }

        inputStream.close();

        // Decodes with the platform default charset, not with any charset the response declares.
        String result = outputStream.toString();

        outputStream.close();

        return result;
    }

    public static String post(String path, String urlParams) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(path);
            // 打开连接 ，设置请求
            conn = (HttpURLConnection) url.openConnection();

            conn.setRequestMethod("POST");
            conn.setReadTimeout(5000);/* 设置读取超时时间为5秒 */
            conn.setConnectTimeout(10000);/* 设置连接超时时间为10秒 */
            // Needed before getOutputStream, and makes the request carry a body. urlParams is
            // written as-is in the default charset; a null urlParams throws NullPointerException,
            // which is caught, and the method returns null.
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            os.write(urlParams.getBytes());
            os.flush();
            os.close();
            // 请求数据
            int responseCode = conn.getResponseCode();/* 返回码 */
            // 200 说明成功
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = conn.getInputStream();/* 得到网络返回的输入流 */
                return getStringFromInputStream(inputStream);
            } else {
                throw new NetworkErrorException("response status is "
                        + responseCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }
}
