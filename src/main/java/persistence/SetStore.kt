package persistence

/**
 * A stored set of elements, as PreferenceSetStore keeps it.
 */
interface SetStore<E> {
    fun find(key: E): E?

    fun add(element: E)

    fun addAll(elements: Collection<E>)

    fun remove(element: E)

    fun clear()

    fun all(): Collection<E>
}
