package com.belbevan.dolphin.update;

import android.content.Context;

import com.a.a.a.m;
import com.a.a.s;
import com.belbevan.dolphin.callback.ResponseListener;

public class HardwareUpdateChecker {

    private ResponseListener responseListener = new HardwareVersionHandler(this);

    public int latestVersion;
    public Context context;

    ResponseListener jsonListener = new HardwareJsonListener(this);

    public HardwareUpdateChecker(Context context){
        this.context = context;
    }

    public int getLatestVersion(Context ctx)
    {
        return latestVersion;
    }

    public void checkVersion(s queue, String url) {
        // request a JSON object response
        m req = new m(url, null,
                new HardwareResponseListener(this), new HardwareErrorListener(this));
        req.a((Object)"checkNewVision");
        // add the request object to the queue to be executed
        queue.a(req);

    }
}
