/*
 * Tests the ML Kit implementation that PriveToFactory builds, using synthetic camera frames. frame
 * builds a dark NV21 image with a bright rectangle centred in it. detect runs one detection, waits
 * for its callback and requires a Success. With the guide covering most of the frame, a 200 by 126
 * card counts as a document and an empty frame as background. A 120 by 80 card is classed a
 * document but not accepted.
 */
package priveto

import android.graphics.Rect
import app.api.result.DocumentSide
import app.document.DocumentClass
import app.network.adapter.waitFor
import documentdetection.DocumentDetectionResult
import documentdetection.Failure
import documentdetection.Outcome
import documentdetection.PriveTo
import documentdetection.PriveToConfig
import documentdetection.Success
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import vision.processing.FrameMetadata

@RunWith(RobolectricTestRunner::class)
class PriveToFactoryTest {

    private val width = 320
    private val height = 240

    /** A dark NV21 camera frame with a light card of the given size in its middle. */
    private fun frame(cardWidth: Int, cardHeight: Int): ByteArray {
        // NV21 holds a width*height luma plane followed by half-resolution interleaved chroma, so
        // 320 by 240 takes 115200 bytes; a chroma value of 128 leaves the image grey.
        val data = ByteArray(width * height * 3 / 2) { 128.toByte() }
        for (y in 0 until height) for (x in 0 until width) {
            // Only pixels strictly less than half the card's size from the centre are bright: for
            // 200 by 126 that is x from 61 to 259 and y from 58 to 182. For 0 by 0, no pixel
            // qualifies and the frame stays dark.
            val inCard = Math.abs(x - width / 2) < cardWidth / 2 && Math.abs(y - height / 2) < cardHeight / 2
            // Only the luma plane is written: 230 for the card and 20 for the background.
            data[y * width + x] = (if (inCard) 230 else 20).toByte()
        }
        return data
    }

    private fun detect(detector: PriveTo, image: ByteArray): DocumentDetectionResult {
        var outcome: Outcome<DocumentDetectionResult, Error>? = null
        detector.detect(image) { outcome = it }
        waitFor("a detection") { outcome != null }
        // The failure's error goes in the message, so a failed detection shows its cause.
        assertTrue("detection failed: ${(outcome as? Failure)?.error}", outcome is Success)
        return (outcome as Success).value
    }

    @Test
    fun mlKitDetectorFindsACardInTheGuideOnlyWhenItFillsEnoughOfIt() {
        val metadata = FrameMetadata.Builder().width(width).height(height).rotation(0).build()
        // The guide runs from (20,20) to (300,220), a 280 by 200 area inside the 320 by 240 frame.
        val config = PriveToConfig(DocumentSide.FRONT, PriveToConfig.GuideSettings(true), metadata, Rect(20, 20, 300, 220))
        val detector = PriveToFactory(PriveToFactory.Implementation.MLKitPriveToService)
            .create(config, RuntimeEnvironment.getApplication())
        // Lets anything posted to the main looper while the detector was created run before the
        // first detection.
        ShadowLooper.idleMainLooper()

        val card = detect(detector, frame(200, 126))
        assertTrue(card.isDocument)
        assertEquals(DocumentClass.DOCUMENT, card.captureClass)

        val empty = detect(detector, frame(0, 0))
        assertFalse(empty.isDocument)
        assertEquals(DocumentClass.BACKGROUND, empty.captureClass)

        // A card too small for the guide is classed a document, but below the detector's threshold.
        val small = detect(detector, frame(120, 80))
        assertFalse(small.isDocument)
        assertEquals(DocumentClass.DOCUMENT, small.captureClass)
    }
}
