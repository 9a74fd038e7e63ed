/*
 * Loads, refreshes and uploads contacts through the repository, mapping each response to a bundle
 * and pushing bundles or failures into two subjects held in the companion object, so all presenter
 * instances share those streams. Subscribe to the pipes before triggering loads, since the
 * subjects keep no earlier values.
 */
package app.bundle

import io.reactivex.subjects.PublishSubject
import app.contacts.ContactsRepository
import app.extensions.subscribeOnNewThread
import app.rx.addTo
import com.melletix.data.model.contacts.CheckUserPhoneResponse
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable

open class ContactsPresenter(private val dataStore: ContactsRepository) {

  fun checkUserPhone2(destinations: List<String>): Single<CheckUserPhoneResponse> =
    dataStore.checkUserPhones(destinations).toSingle()

  /**
   * Replaces the shared subject; flowables fetched earlier stay bound to the old one, so call
   * getContactsPipe again.
   */
  fun resetContactsPipe() {
    contactsPipe = PublishSubject.create()
  }

  fun getContactsPipe(): Flowable<ContactsBundle> = contactsPipe.toFlowable(BackpressureStrategy.BUFFER)

  /**
   * Each call builds a new wrapper, so every subscriber runs ErrorPrinter separately.
   */
  fun getErrorPipe2(): Flowable<Throwable> {
    return errorPipe
      .toFlowable(BackpressureStrategy.BUFFER)
      .doOnNext(ErrorPrinter)
  }

  fun getPhoneNumbers(): Single<String> = dataStore.fetchAddressBookVersion().toSingle()

  /**
   * Failures resubscribe up to two more times before reaching the error pipe.
   */
  open fun loadContacts(hasContactsPermission: Boolean, disposables: CompositeDisposable) {
    if (hasContactsPermission) {
      dataStore
        .observeContacts()
        .subscribeOn(Schedulers.computation())
        .retry(2)
        .map(ContactsLoadMapper)
        .subscribe({ emitContacts(it) }, { emitError(it) })
        .addTo(disposables)
    } else {
      // Emitted synchronously, so it is dropped if nothing subscribes to errors yet.
      emitError(Throwable("No contact permission"))
    }
  }

  /**
   * Null is ignored; locking on the companion serializes onNext across threads.
   */
  fun emitError(throwable: Throwable?) {
    throwable?.let { synchronized(ContactsPresenter) { errorPipe.onNext(it) } }
  }

  fun emitContacts(bundle: ContactsBundle) {
    synchronized(ContactsPresenter) { contactsPipe.onNext(bundle) }
  }

  open fun refreshContacts(disposables: CompositeDisposable) {
    dataStore.loadContacts()
      .map(ContactsRefreshMapper)
      .subscribe({ emitContacts(it) }, { emitError(it) })
      .addTo(disposables)
  }

  open fun uploadContacts(disposables: CompositeDisposable) {
    dataStore.syncAddressBookAndContacts()
      .subscribeOnNewThread()
      .map(ContactsUploadMapper)
      .subscribe({ emitContacts(it) }, { emitError(it) })
      .addTo(disposables)
  }

  companion object {

    private var contactsPipe: PublishSubject<ContactsBundle> = PublishSubject.create()

    private var errorPipe: PublishSubject<Throwable> = PublishSubject.create()

    fun createPresenter() = ContactsPresenter(ContactsRepository.create())
  }
}
