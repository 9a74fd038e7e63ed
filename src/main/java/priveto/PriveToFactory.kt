/*
 * The PriveTo kind is fixed at construction through the Implementation enum; create() builds a new
 * instance of that kind on each call, passing the config and context to every kind except the
 * fake, which takes neither.
 */
package priveto

import android.content.Context
import documentdetection.PriveTo
import documentdetection.PriveToConfig

class PriveToFactory(private val implementation: Implementation) {

    enum class Implementation {
        FaceTextPriveToService,
        MLKitPriveToService,
        FakePriveToService
    }

    fun create(
        priveToConfig: PriveToConfig,
        context: Context
    ): PriveTo {
        return when (implementation) {
            Implementation.FaceTextPriveToService -> FaceTextPriveTo(
                priveToConfig,
                context
            )
            Implementation.MLKitPriveToService -> MLKitPriveTo(
                priveToConfig,
                context
            )
            Implementation.FakePriveToService -> FakePriveTo()
        }
    }
}
