@file:JvmName("ViewDisposables")

package app.ui.util

import android.view.View
import app.viewutil.setAttachCallbacks
import io.reactivex.disposables.CompositeDisposable as a_2
import io.reactivex.disposables.Disposable as b_2
import kotlin.properties.ReadOnlyProperty as c_2
import kotlin.reflect.KProperty as k_2

/**
 * Does nothing when the disposables are null.
 */
fun b_2.disposeBy(disposables: a_2?) = disposables?.add(this@disposeBy)

fun viewDisposables(): c_2<View, a_2> = DisposablesDelegate()

private class DisposablesDelegate : c_2<View, a_2> {

    private var disposables: a_2? = null

    override fun getValue(thisRef: View, property: k_2<*>): a_2 {
        // Created lazily; recreated on attach and disposed on detach
        if (disposables == null) {
            disposables = a_2()
            thisRef.setAttachCallbacks(
                onAttach = { disposables = a_2() },
                onDetach = {
                    disposables?.dispose()
                    disposables = null
                }
            )
        }
        // Never null here: either it already existed or it was assigned just above.
        return disposables!!
    }
}
