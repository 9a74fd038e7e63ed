/*
 * Holds a group-id-to-currency map in memory behind a shared instance that is made on first use.
 */
package app.currency2

class GroupCurrencyStore {
    private val currencies = HashMap<String, String>()

    fun setCurrency(groupId: String, currency: String) {
        currencies[groupId] = currency
    }

    fun getCurrency(groupId: String): String? {
        return currencies[groupId]
    }

    companion object {
        private var instance: GroupCurrencyStore? = null

        fun getInstance(): GroupCurrencyStore {
            // The second null check inside the lock stops two racing first callers from each
            // building a store.
            return instance ?: synchronized(this) {
                instance ?: run {
                    val newInstance = GroupCurrencyStore()
                    instance = newInstance
                    newInstance
                }
            }
        }

        fun clearInstance() {
            // Stored currencies go with the old instance, and the next getInstance call builds an
            // empty store.
            instance = null
        }
    }
}
