/*
 * Checks for a newer app version by queuing a Volley JSON request to a fixed update-server
 * address. Success goes through SoftwareResponseListener to jsonListener, a SoftwareJsonListener,
 * which compares the reply with getVersionCode. Failure goes to SoftwareErrorListener. The
 * constructor's context is what those listeners use for dialogs and resources.
 */
package com.belbevan.dolphin.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.RequestQueue;
import com.belbevan.dolphin.callback.ResponseListener;

public class SoftwareUpdateChecker {
    public Context                    context;
    private ResponseListener          versionListener = new SoftwareVersionListener(this);

    ResponseListener                  jsonListener    = new SoftwareJsonListener(this);

    public SoftwareUpdateChecker(Context context) {
        this.context = context;
    }

    public static int getVersionCode(Context ctx) {
        // If the package lookup fails, the method returns 1, so any server version above 1 still
        // counts as newer.
        int versionCode = 1;

        try {
            PackageManager pm = ctx.getPackageManager();
            // Flag 0 requests basic package info, which is enough to read versionCode.
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * Unlike HardwareUpdateChecker, this takes no URL; the address is fixed inside.
     */
    public void checkVersion(RequestQueue queue) {
        // request a JSON object response
        String url = "http://updates.example/app/android/dolphin/version.json";
        JsonObjectRequest req = new JsonObjectRequest(url, null, new SoftwareResponseListener(this),
                new SoftwareErrorListener(this));
        // Same tag as the hardware check, so cancelling by this tag stops both kinds of request.
        req.setTag("checkNewVision");
        // add the request object to the queue to be executed
        queue.add(req);
    }
}
