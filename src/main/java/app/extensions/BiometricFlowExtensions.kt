package app.extensions

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * A prompted key operation: it shows the biometric prompt, so it is started on the main thread.
 */
fun <T> Flowable<T>.asBiometric(): Flowable<T> = subscribeOn(AndroidSchedulers.mainThread())

/**
 * A silent key operation: no prompt, so the key store work runs off the main thread and the result
 * comes back on it.
 */
fun <T> Flowable<T>.asSilent(): Flowable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
