/*
 * Contract for returning a Context that wraps the given one.
 */
package app.verse.inflate

import android.content.Context

interface ContextWrapperFactory {

    fun wrap(context: Context): Context
}
