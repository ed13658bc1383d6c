package com.belbevan.dolphin.callback;

/**
 * Receives the answer of a version request.
 */
public interface ResponseListener {
    public void onResponse(Object response);
}
