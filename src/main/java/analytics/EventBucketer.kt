package analytics

import app.ui.theme.ResourceDrawables
import kotlin.math.abs

/** Picks one of a fixed set of resource ids for an event id; the same id always gets the same one.
 *  A null or empty id gets the first one. */
object EventBucketer {
    private val buckets = intArrayOf(
        ResourceDrawables.eventBucketFirst, ResourceDrawables.eventBucketSecond, ResourceDrawables.eventBucketThird,
        ResourceDrawables.eventBucketFourth, ResourceDrawables.eventBucketFifth,
    )

    fun bucketFor(eventId: String?): Int {
        if (eventId.isNullOrEmpty()) return buckets[0]
        // String.hashCode depends only on the characters, so picks are stable across runs; "a"
        // hashes to 97, and 97 % 5 = 2 gives the third id.
        return buckets[abs(eventId.hashCode()) % buckets.size]
    }
}
