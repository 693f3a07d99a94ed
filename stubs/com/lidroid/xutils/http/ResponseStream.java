// Replacement for xUtils 2 (com.lidroid.xutils), which no registry serves: written from the project's callers.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/** The response of HttpUtils.sendSync: status code and body. */
public class ResponseStream {

    private final HttpResponse response;
    private InputStream baseStream;

    public ResponseStream(HttpResponse response) {
        this.response = response;
    }

    public int getStatusCode() {
        return response.getStatusLine().getStatusCode();
    }

    /** The body as a stream (empty when the response has none). */
    public InputStream getBaseStream() throws IOException {
        if (baseStream == null) {
            HttpEntity entity = response.getEntity();
            baseStream = entity != null ? entity.getContent() : new ByteArrayInputStream(new byte[0]);
        }
        return baseStream;
    }

    /** The whole body as text, in the charset the response names, else UTF-8; "" when there is none. */
    public String readString() throws IOException {
        HttpEntity entity = response.getEntity();
        if (entity == null) {
            return "";
        }
        try {
            return EntityUtils.toString(entity, "UTF-8");
        } finally {
            EntityUtils.consumeQuietly(entity);
        }
    }
}
