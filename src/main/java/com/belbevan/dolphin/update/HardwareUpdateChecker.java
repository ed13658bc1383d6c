/*
 * Starts a hardware version check by queuing a Volley JSON request for the given URL. Success goes
 * through HardwareResponseListener to jsonListener, a HardwareJsonListener, and failure goes to
 * HardwareErrorListener. The context set in the constructor is what those listeners use.
 */
package com.belbevan.dolphin.update;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.RequestQueue;
import com.belbevan.dolphin.callback.ResponseListener;

public class HardwareUpdateChecker {

    private ResponseListener responseListener = new HardwareVersionListener(this);

    public int latestVersion;
    public Context context;

    ResponseListener jsonListener = new HardwareJsonListener(this);

    public HardwareUpdateChecker(Context context){
        this.context = context;
    }

    /**
     * Returns the latestVersion field as it stands; ctx is not read.
     */
    public int getLatestVersion(Context ctx)
    {
        return latestVersion;
    }

    public void checkVersion(RequestQueue queue, String url) {
        // request a JSON object response
        JsonObjectRequest req = new JsonObjectRequest(url, null,
                new HardwareResponseListener(this), new HardwareErrorListener(this));
        // The tag lets the queue cancel these requests as a group; SoftwareUpdateChecker uses the
        // same tag.
        req.setTag("checkNewVision");
        // add the request object to the queue to be executed
        queue.add(req);

    }
}
