/*
 * Routes text lookups of wrapped Resources to the run-time strings EventBus holds for the current
 * locale. A lookup falls back to the packaged resource when the entry name is unknown or EventBus
 * returns null. wrapContext gives an activity a ContextWrapper whose getResources goes through
 * wrapResources. wrapResources keeps one LocalizedResources per base Resources and copies the
 * base's configuration into it when they differ.
 */
package localization

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.icu.text.PluralRules
import app.localization.EventBus
import app.localization.EventSettingsValidator
import java.util.Locale

/**
 * Serves the strings downloaded at run time (StringsInstaller stores them in EventBus) in place of
 * the packaged ones: the app's Resources go through wrapResources, and a name with no downloaded
 * value keeps its packaged text.
 */
object ResourceLocalizer {

    /**
     * Read by every wrapper on each lookup, so setLocale takes effect without rebuilding any
     * wrapper.
     */
    private var locale: Locale = Locale.getDefault()
    private var application: Application? = null
    /**
     * Keyed by the base Resources instance; no method here removes an entry.
     */
    private val wrapped = HashMap<Resources, Resources>()

    fun initialize(application: Application) {
        this.application = application
    }

    fun setLocale(locale: Locale) {
        this.locale = locale
    }

    /**
     * One wrapper per base Resources, so repeated lookups don't rebuild it.
     */
    @Synchronized
    fun wrapResources(context: Context, resources: Resources): Resources {
        // A wrapper passed back in is returned as is, so a wrapper never wraps another wrapper.
        if (resources is LocalizedResources) return resources
        val cached = wrapped.getOrPut(resources) { LocalizedResources(resources) }
        // Checked on every call because the base can change configuration, for example on
        // rotation, after its wrapper was built.
        if (cached.configuration != resources.configuration || cached.displayMetrics != resources.displayMetrics) {
            @Suppress("DEPRECATION")
            cached.updateConfiguration(resources.configuration, resources.displayMetrics)
        }
        return cached
    }

    /**
     * The context an activity works in: its Resources go through wrapResources.
     */
    fun wrapContext(context: Context): Context = object : ContextWrapper(context) {
        // Resolved on each call, so the wrapper follows the wrapped context's current Resources.
        override fun getResources(): Resources = wrapResources(context, context.resources)
    }

    @Suppress("DEPRECATION")
    private class LocalizedResources(private val base: Resources) :
        Resources(base.assets, base.displayMetrics, base.configuration) {

        /**
         * Downloaded strings are keyed by entry name, so R.string.action_ok looks up "action_ok".
         * An id the base doesn't know gives null, and the lookup is left to the base.
         */
        private fun nameOf(id: Int): String? =
            try {
                base.getResourceEntryName(id)
            } catch (e: NotFoundException) {
                null
            }

        override fun getText(id: Int): CharSequence =
            nameOf(id)?.let { EventBus.getString(locale, it) } ?: base.getText(id)

        override fun getText(id: Int, def: CharSequence?): CharSequence? =
            nameOf(id)?.let { EventBus.getString(locale, it) } ?: base.getText(id, def)

        /**
         * Goes through getText, so a downloaded value wins here as well.
         */
        override fun getString(id: Int): String = getText(id).toString()

        /**
         * Formats with the configuration's first locale, which can differ from the locale given to
         * setLocale.
         */
        override fun getString(id: Int, vararg formatArgs: Any?): String =
            String.format(configuration.locales[0], getString(id), *formatArgs)

        override fun getQuantityText(id: Int, quantity: Int): CharSequence {
            // PluralRules picks the count's category under the set locale, for example 1 in
            // English gives "one" and 5 gives "other". Upper-cased, that string names the
            // EventSettingsValidator constant passed to EventBus.
            val category = EventSettingsValidator.valueOf(
                PluralRules.forLocale(locale).select(quantity.toDouble()).uppercase(Locale.ROOT)
            )
            return nameOf(id)?.let { EventBus.getPlural(locale, it, category) }
                ?: base.getQuantityText(id, quantity)
        }

        override fun getQuantityString(id: Int, quantity: Int): String =
            getQuantityText(id, quantity).toString()

        override fun getQuantityString(id: Int, quantity: Int, vararg formatArgs: Any?): String =
            String.format(configuration.locales[0], getQuantityString(id, quantity), *formatArgs)

        override fun getTextArray(id: Int): Array<CharSequence> =
            nameOf(id)?.let { EventBus.getArray(locale, it) } ?: base.getTextArray(id)

        /**
         * Each downloaded entry is turned into a plain String with toString, so any styling is
         * lost.
         */
        override fun getStringArray(id: Int): Array<String> =
            nameOf(id)?.let { name -> EventBus.getArray(locale, name)?.map { it.toString() }?.toTypedArray() }
                ?: base.getStringArray(id)
    }
}
