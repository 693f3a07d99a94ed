// Replacement for xUtils 2 (com.lidroid.xutils), which no registry serves: written from the project's callers.
package com.lidroid.xutils.http.client;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

import java.net.URI;

/** An Apache httpclient request of any of the methods below; each may carry a body. */
public class HttpRequest extends HttpEntityEnclosingRequestBase {

    /**
     * Only four here; xUtils's enum also lists HEAD, OPTIONS, TRACE and others.
     */
    public enum HttpMethod {
        GET, POST, PUT, DELETE
    }

    private final HttpMethod method;

    public HttpRequest(HttpMethod method, String uri) {
        this.method = method;
        setURI(URI.create(uri));
    }

    @Override
    public String getMethod() {
        return method.name();
    }
}
