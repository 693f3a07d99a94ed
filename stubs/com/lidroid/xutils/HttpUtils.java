// Replacement for xUtils 2 (com.lidroid.xutils), which no registry serves: written from the project's callers.
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.Header;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

import java.io.IOException;

/**
 * Blocking HTTP requests through Apache httpclient 4. Timeouts are in milliseconds (default 15 s). Responses are
 * not cached: the cache expiry is only kept. Only http:// is served: the Android framework (also under
 * Robolectric) carries its own org.apache.http.conn.ssl classes, which hide httpclient's and keep its SSL socket
 * factory from loading, so an https:// url fails with HttpException.
 */
public class HttpUtils {

    private int connectTimeout = 15000;
    private int soTimeout = 15000;
    private long defaultCacheExpiry;
    private HttpClient httpClient;

    public HttpUtils() {
    }

    public HttpUtils configDefaultHttpCacheExpiry(long expiry) {
        defaultCacheExpiry = expiry;
        return this;
    }

    /** Connection timeout. */
    public HttpUtils configTimeout(int timeout) {
        connectTimeout = timeout;
        return this;
    }

    /** Socket read timeout. */
    public HttpUtils configSoTimeout(int timeout) {
        soTimeout = timeout;
        return this;
    }

    public HttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = HttpClientBuilder.create()
                    .setConnectionManager(new PoolingHttpClientConnectionManager(
                            RegistryBuilder.<ConnectionSocketFactory>create()
                                    .register("http", PlainConnectionSocketFactory.getSocketFactory())
                                    .build()))
                    .build();
        }
        return httpClient;
    }

    /**
     * Sends the request and returns once the response headers are in. Any I/O failure is thrown as
     * HttpException; a malformed url throws IllegalArgumentException.
     */
    public ResponseStream sendSync(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws HttpException {
        HttpRequest request = new HttpRequest(method, url);
        request.setConfig(RequestConfig.custom()
                .setConnectTimeout(connectTimeout)
                .setConnectionRequestTimeout(connectTimeout)
                .setSocketTimeout(soTimeout)
                .build());
        if (params != null) {
            for (Header header : params.getHeaders()) {
                request.addHeader(header);
            }
            if (params.getBodyEntity() != null) {
                request.setEntity(params.getBodyEntity());
            }
        }
        try {
            // One attempt only; xUtils retries a failed request, by default up to three times,
            // before it throws.
            return new ResponseStream(getHttpClient().execute(request));
        } catch (IOException e) {
            throw new HttpException(e);
        }
    }
}
