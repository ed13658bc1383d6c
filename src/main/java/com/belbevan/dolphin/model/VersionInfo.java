package com.belbevan.dolphin.model;

/**
 * A version that an update server offers.
 */
public class VersionInfo {
    public String versionCode;
    public String url;
}
