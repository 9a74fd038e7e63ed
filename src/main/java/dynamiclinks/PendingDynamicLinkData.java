package dynamiclinks;

import android.net.Uri;

import linkdata.DynamicLinkData;
import linkdata.DynamicLinkDataHelper;

import util.Clock;

public class PendingDynamicLinkData {
    private final DynamicLinkData linkData;
    private final DynamicLinkDataHelper helper;

    /**
     * A null argument leaves both fields null, and getUrl then returns null.
     */
    public PendingDynamicLinkData(DynamicLinkData linkData) {
        if (linkData == null) {
            this.linkData = null;
            this.helper = null;
            return;
        }

        // A missing timestamp is replaced by the current time.
        if (linkData.getTimestamp() == 0) {
            // This writes into the passed object, so the caller's instance also carries the new
            // timestamp.
            linkData.setTimestamp(Clock.getInstance().currentTimeMillis());
        }

        this.linkData = linkData;
        this.helper = new DynamicLinkDataHelper(linkData);
    }

    /**
     * Returns the link as a {@link Uri}, or null when there is none.
     */
    public Uri getUrl() {
        if (linkData == null) {
            return null;
        }
        String link = linkData.getLink();
        if (link != null) {
            return Uri.parse(link);
        }
        return null;
    }
}
