// Stand-in for Google Play services GcmPubSub (not served by any registry here): subscribe records
// the topic and the token it was subscribed with in the preferences that InstanceID keeps its tokens in.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

public class GcmPubSub {
    private final SharedPreferences prefs;

    private GcmPubSub(Context context) {
        prefs = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
    }

    public static GcmPubSub getInstance(Context context) {
        return new GcmPubSub(context);
    }

    /**
     * Play services checks the topic name and can throw; this stub accepts any topic and never
     * fails.
     */
    public void subscribe(String registrationToken, String topic, Bundle extras) {
        prefs.edit().putString("topic|" + topic, registrationToken).apply();
    }
}
