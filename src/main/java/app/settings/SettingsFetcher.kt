/*
 * Loads cached constants from a settings repository and delivers them on the main thread to
 * callbacks supplied by the caller. Each subscription is added to the caller's disposable
 * container, so the caller controls how long it lives. One path passes on the whole constants
 * object, and the other passes on only the help web view link.
 */
package app.settings

import app.extensions.observeOnMain
import app.repository.SettingsRepository
import app.rx.addTo
import com.melletix.data.model.settings.Constants
import io.reactivex.disposables.CompositeDisposable

object SettingsFetcher {

    fun loadConstants(
        onSuccess: (Constants) -> Unit,
        onError: (Throwable) -> Unit,
        settingsDataStore: SettingsRepository,
        disposables: CompositeDisposable
    ) {
        settingsDataStore.getCachedConstants()
            .observeOnMain()
            .subscribe(onSuccess, onError)
            .addTo(disposables)
    }

    fun loadFaqLink(
        onGetFaqLink: (String) -> Unit,
        onError: (Throwable) -> Unit,
        settingsDataStore: SettingsRepository,
        disposables: CompositeDisposable
    ) {
        settingsDataStore.getCachedConstants()
            .observeOnMain()
            .subscribe(FaqLinkCallback(onGetFaqLink), ErrorCallback(onError))
            .addTo(disposables)
    }

    private class FaqLinkCallback(
        private val onGetFaqLink: (String) -> Unit
    ) : (Constants?) -> Unit {
        override fun invoke(constants: Constants?) {
            // If the constants object or its link is null, nothing happens: onGetFaqLink is not
            // called and no error is reported.
            constants?.helpWebview?.let {
                onGetFaqLink(it)
            }
        }
    }

    private class ErrorCallback(private val onError: (Throwable) -> Unit) : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            onError.invoke(error)
        }
    }
}
