// Stand-in for Microblink BlinkCard (com.microblink:blinkcard, not served by Maven Central).
// Written from this app's calls. The app has no licence key for it, so scanning never runs; a date field of a scan
// result (null when nothing was read).
package com.microblink.blinkcard.results.date;

public class DateResult {

    private final Date date;

    public DateResult(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }
}
