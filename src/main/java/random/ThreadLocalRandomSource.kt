/*
 * Supplies RandomSource with the calling thread's ThreadLocalRandom, fetched anew on each call.
 */
package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import rng.RandomSource

class ThreadLocalRandomSource : RandomSource() {

    override fun provideRandom(): Random = ThreadLocalRandom.current()
}
