/*
 * A Throwable subclass with no message or extra fields.
 */
package com.melletix.data.model

class NotModifiedResponse : Throwable()
