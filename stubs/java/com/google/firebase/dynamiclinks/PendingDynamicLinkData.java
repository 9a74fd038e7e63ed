// Stand-in for Firebase Dynamic Links' result type, which Maven Central does not serve. Written
// from this app's calls: it carries the deep link of a resolved dynamic link.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {

    private final Uri link;

    PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}
