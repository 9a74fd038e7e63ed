/*
 * Persists a set of elements as encoded strings under one SharedPreferences key. Every write reads
 * all entries, decodes them, adds or removes in memory, re-encodes, and stores the whole set with
 * apply, which writes to disk in the background. Elements whose encodings match collapse into one.
 * A missing key reads as empty.
 */
package storage

import android.content.SharedPreferences
import app.convert.Converter
import app.locale.LanguageTagUtils
import persistence.SetStore

class PreferenceSetStore<E> (
    private val sharedPreferences: SharedPreferences,
    private val serializer: Converter<E, String>,
    private val stringKey: String,
) : SetStore<E> {
    /**
     * Parses each stored string with LanguageTagUtils, compares it to key, and decodes the first
     * match; returns null when the set or a match is absent.
     */
    override fun find(key: E): E? =
        sharedPreferences.getStringSet(stringKey, null)
            ?.find { LanguageTagUtils.parseLanguageTag(it) == key }
            ?.let(serializer::decode)

    override fun add(element: E) {
        val newValues = all() + element
        val encodedValues = newValues.map(serializer::encode).toSet()
        sharedPreferences.edit().putStringSet(stringKey, encodedValues).apply()
    }

    override fun addAll(elements: Collection<E>) {
        val newValues = all() + elements
        val encodedValues = newValues.map(serializer::encode).toSet()
        sharedPreferences.edit().putStringSet(stringKey, encodedValues).apply()
    }

    override fun remove(element: E) {
        val newValues = all() - element
        val encodedValues = newValues.map(serializer::encode).toSet()
        sharedPreferences.edit().putStringSet(stringKey, encodedValues).apply()
    }

    override fun clear() {
        sharedPreferences.edit().clear().apply()
    }

    override fun all(): Collection<E> {
        return sharedPreferences.getStringSet(stringKey, null)
            ?.map(serializer::decode)
            ?: emptySet()
    }
}
