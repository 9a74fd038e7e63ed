package app.ui.util

import com.google.android.material.shape.CornerTreatment
import com.google.android.material.shape.ShapePath

class RoundedCornerTreatment(
) : CornerTreatment() {
    companion object {}

    /**
     * Create rounded corners
     * @param shapePath path to draw into
     * @param angle corner angle
     * @param interpolation interpolation factor
     * @param radius corner radius
     */
    override fun getCornerPath(
        shapePath: ShapePath,
        angle: Float,
        interpolation: Float,
        radius: Float
    ) {
        // Corner size scales the radius, e.g. radius 16 with interpolation 0.5 gives 8.
        val cornerSize = interpolation * radius
        shapePath.reset(0f, cornerSize, 180f, 180f - angle)

        // The same negated size is used for both oval coordinates.
        val oval = -cornerSize
        shapePath.addArc(
            oval,
            oval,
            cornerSize,
            cornerSize,
            90f,
            -angle
        )
    }
}
