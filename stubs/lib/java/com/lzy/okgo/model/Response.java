// Stand-in for OkGo 3 (com.lzy.okgo), written from the app's callers: what a callback receives.
package com.lzy.okgo.model;

/**
 * The converted body of a reply; null when the call failed before a body came.
 */
public class Response<T> {

    /**
     * Only the body is kept; OkGo's Response also carries the exception, the raw call and the raw
     * response.
     */
    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
