// Stand-in for Google Mobile Ads, which no registry serves: no ad network is reached and no ad is
// ever served. Only the members that this app calls.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
