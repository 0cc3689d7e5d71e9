/*
 * Shared constant strings; send_subject titles and opens the text BookmarksActivity shares, and
 * storeaddress closes it.
 */
package com.calvolin.chineseinusa.activity;

public class Comm {

    public static final String app_id = "ca-app-pub-0000000000000000~0000000000";

    public static final String send_subject = "美国中文网集";

    public static final String storeaddress = "https://play.google.com/store/apps/details?id=com.calvolin.chineseinusa";

    public static final String google_analytics ="UA-00000000-0";
}
