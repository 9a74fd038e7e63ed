/*
 * Exposes a per-view CompositeDisposable as a delegated property whose lifetime follows the view's
 * attach state through setAttachCallbacks, plus disposeBy to add a Disposable to such a container.
 */
@file:JvmName("ViewDisposables")

package app.ui.util

import android.view.View
import app.viewutil.setAttachCallbacks
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Does nothing when the container is null; otherwise it returns the result of add.
 */
fun Disposable.disposeBy(disposables: CompositeDisposable?) = disposables?.add(this@disposeBy)

fun viewDisposables(): ReadOnlyProperty<View, CompositeDisposable> = DisposablesDelegate()

private class DisposablesDelegate : ReadOnlyProperty<View, CompositeDisposable> {

    // This is null before the first read and after each detach.
    private var disposables: CompositeDisposable? = null

    override fun getValue(thisRef: View, property: KProperty<*>): CompositeDisposable {
        // Created lazily; recreated on attach and disposed on detach
        if (disposables == null) {
            disposables = CompositeDisposable()
            // This block runs whenever the field is null, so the first read after a detach creates
            // a container and registers the callbacks again.
            thisRef.setAttachCallbacks(
                onAttach = { disposables = CompositeDisposable() },
                onDetach = {
                    disposables?.dispose()
                    disposables = null
                }
            )
        }
        return disposables!!
    }
}
