/*
 * An interceptor reads the chain's request and may pass a changed one on through proceed.
 */
package app.verse.inflate

interface Interceptor2 {

    interface Chain {

        fun request(): InflateRequest

        fun proceed(request: InflateRequest): InflateResult

    }

        fun intercept(chain: Chain): InflateResult
}
