/*
 * Exposes the UserBlockService endpoints for blocking, unblocking, looking up and reporting users
 * as methods that return Maybe. Each method builds a service with createService(apiClass), passes
 * defaultHeaders() and its request, runs the call inside invokeApiCall, and then maps the emitted
 * value with one of the private converters at the bottom of the file. Block, unblock and report
 * ignore the payload and emit a new EmptyResponse, while getUser and blockedUsers cast it to
 * Contact types. Instances come only from Factory.create(), because the constructor is private.
 */
package app.contacts7

import app.network.adapter.ApiConfig
import app.network.adapter.ApiService
import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.users.BlockUserRequest
import com.melletix.data.model.users.ReportUserRequest
import io.reactivex.Maybe

class ContactsApi private constructor(config: ApiConfig) : ApiService(config) {

    /**
     * createService receives this on every call, and its type fixes the service to
     * UserBlockService, so the methods below can call that interface's methods.
     */
    override val apiClass: Class<UserBlockService> = UserBlockService::class.java

    fun blockUser(userId: String): Maybe<EmptyResponse> {
        return invokeApiCall {
            createService(apiClass).blockUser(
                headers = defaultHeaders(),
                body = BlockUserRequest(userId)
            )
        }.map { toBlockResponse(it) }
    }

    fun unBlockUser(userId: String): Maybe<EmptyResponse> {
        return invokeApiCall {
            createService(apiClass).deleteBlockedUser(
                headers = defaultHeaders(),
                id = userId
            )
        }.map { toUnblockResponse(it) }
    }

    fun getUser(userId: String): Maybe<Contact> {
        // Unlike the other calls here, this one passes needsAuth = false.
        return invokeApiCall(needsAuth = false) {
            createService(apiClass).getContact(
                headers = defaultHeaders(),
                id = userId
            )
        }.map { toContact(it) }
    }

    fun reportUser(userId: String, reason: String?): Maybe<EmptyResponse> {
        return invokeApiCall {
            createService(apiClass).reportUser(
                headers = defaultHeaders(),
                body = ReportUserRequest(userId, reason)
            )
        }.map { toReportResponse(it) }
    }

    fun blockedUsers(): Maybe<List<Contact>> {
        return invokeApiCall {
            createService(apiClass).getBlockedUsersList(
                headers = defaultHeaders()
            )
        }.map { toContactList(it) }

    }

    companion object Factory {
        fun create(): ContactsApi {
            return ContactsApi(ApiConfig.create())
        }
    }
}

// Adapters and converters
private fun toBlockResponse(it: Any) = EmptyResponse()
private fun toUnblockResponse(it: Any) = EmptyResponse()
private fun toReportResponse(it: Any) = EmptyResponse()

/**
 * This is a safe cast, so any value that is not a List becomes an empty list. The element type is
 * not checked, so a list holding other objects passes through unchanged.
 */
@Suppress("UNCHECKED_CAST")
private fun toContactList(it: Any) = it as? List<Contact> ?: emptyList()

/**
 * This is a hard cast, so a value that is not a Contact makes the map throw ClassCastException,
 * and the Maybe then emits that as an error.
 */
private fun toContact(it: Any) = it as Contact
