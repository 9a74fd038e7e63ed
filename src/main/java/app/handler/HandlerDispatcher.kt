/*
 * Declares a sealed base for coroutine dispatchers that also implement Delay.
 */
package app.handler

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Delay

sealed class HandlerDispatcher : CoroutineDispatcher(), Delay
