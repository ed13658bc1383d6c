package com.belbevan.dolphin.service;

/**
 * Notifies listeners of the update service's progress
 * 
 */
public interface UpdateListener {
    /**
     * Invoked when update is initiated
     */
    public void onStart();

    /**
     * Invoked with the completion percentage of the update
     * 
     */
    public void onProgress(final int progress);

    /**
     * Invoked when the update is complete
     * 
     * @param pathToDownloadedFile
     *            the path to the downloaded file on disk
     */
    public void onComplete(final String pathToDownloadedFile);
}
