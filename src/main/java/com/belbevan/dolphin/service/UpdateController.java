package com.belbevan.dolphin.service;

/**
 * Defines an interface for interacting with the update service
 * 
 */
public interface UpdateController {

    public void cancel();

    public void addListener(final UpdateListener listener);

    public void removeListener(final UpdateListener listener);

    public void showProgress();

    public void hideProgress();
}
