/*
 * Holds a request's url, method and form body through chainable setters. Subclasses decide what
 * onSuccess and onFailed do, and DataManager calls one of them per request.
 */
package com.fenrotec.net;

/**
 * A request for DataManager: its url, method and body, and what to do with the answer.
 */
public abstract class HttpRequest<T> {
    private String url;
    /**
     * Stays GET until post() is called; nothing switches it back.
     */
    private String method = "GET";
    private String parameter;

    public abstract void onSuccess(T result);

    public abstract void onFailed(int statusCode, String errorMsg);

    /**
     * Replaces any earlier body rather than adding to it.
     */
    public HttpRequest<T> addParameter(String parameter) {
        this.parameter = parameter;
        return this;
    }

    public HttpRequest<T> post() {
        this.method = "POST";
        return this;
    }

    public HttpRequest<T> setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public String getParameter() {
        return parameter;
    }
}
