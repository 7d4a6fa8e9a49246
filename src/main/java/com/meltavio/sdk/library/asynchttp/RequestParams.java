package com.meltavio.sdk.library.asynchttp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request's form values, in the order they were put. A null value is not sent.
 */
public class RequestParams {

    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        if (value != null) {
            values.put(key, value);
        }
    }

    /**
     * The form body: key=value pairs, URL-encoded as UTF-8 and joined by '&'.
     */
    @Override
    public String toString() {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return body.toString();
    }
}
