/*
 * Merges collections into insertion-ordered sets and gathers scopes, skipping nulls and one
 * excluded value.
 */
package app.collections

import d30.e_2
import n20.h_2

infix fun <T> Collection<T>?.mergeCollections(collection: Collection<T>): Collection<T>? =
    when {
        collection.isEmpty() -> this
        this == null -> collection
        // A LinkedHashSet receiver is mutated and returned. Any other receiver is copied first,
        // which drops its duplicates and keeps order.
        this is LinkedHashSet -> this.apply { addAll(collection) }
        else -> LinkedHashSet(this).apply { addAll(collection) }
    }

/**
 * Collects the given scopes, skipping nulls and [h_2.b_2.b].
 */
fun filterScopes(scopes: Iterable<h_2?>): e_2<h_2> =
    e_2<h_2>().also {
        for (scope in scopes) {
            when (scope) {
                is h_2 -> if (scope != h_2.b_2.b) it += scope
            }
        }
    }
