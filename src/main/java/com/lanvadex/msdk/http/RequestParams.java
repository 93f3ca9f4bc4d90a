/*
 * Collects form fields in insertion order, so the body lists them in the order they were first
 * put. Putting a key again replaces its value but keeps its first position. toBody URL-encodes
 * keys and values as UTF-8.
 */
package com.lanvadex.msdk.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form fields of a platform request, sent as "k=v&k=v" with URL-encoded values.
 */
public class RequestParams {
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    public void putAll(Map<String, String> map) {
        params.putAll(map);
    }

    public String toBody() {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        return body.toString();
    }
}
