/*
 * Turns a sequence of bitmaps into an MPEG-4 video with MediaCodec and MediaMuxer. configure must
 * come before mux, and setListener before it if the result is to be heard. mux sets up a
 * surface-input encoder, draws each bitmap onto that surface and drains the encoder after every
 * frame, writing encoded samples into the muxer. MuxState carries the track and sample count
 * across drain calls, and timestamps come from that count rather than the clock. Codec, surface
 * and muxer are released in finally whatever the outcome.
 */
package app.media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMuxer
import android.view.Surface
import java.io.File

/**
 * Encodes a series of bitmaps into a video file with the platform's encoder and muxer: each bitmap
 * is drawn, scaled, on the encoder's input surface and becomes one frame at the configured rate.
 */
class VideoMuxer(private val context: Context, private val file: File) {

    private var config: EncoderConfig? = null
    private var listener: MuxerListener? = null

    fun configure(config: EncoderConfig) {
        this.config = config
    }

    fun setListener(listener: MuxerListener) {
        this.listener = listener
    }

    /** Blocks until every frame is written; the listener hears the outcome. */
    fun mux(frames: Iterable<Bitmap>) {
        // Without a config, nothing is encoded and the listener gets an error; with no listener
        // set, mux just returns.
        val config = config ?: return listener?.onError(IllegalStateException("The muxer is not configured")) ?: Unit
        var encoder: MediaCodec? = null
        var muxer: MediaMuxer? = null
        var surface: Surface? = null
        try {
            val format = MediaFormat.createVideoFormat(config.mimeType, config.videoWidth, config.videoHeight).apply {
                // The surface colour format makes the encoder take its input from
                // createInputSurface rather than from byte buffers.
                setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface)
                setInteger(MediaFormat.KEY_BIT_RATE, config.bitRate)
                setFloat(MediaFormat.KEY_FRAME_RATE, config.frameRate)
                setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, config.iFrameInterval)
            }
            encoder = MediaCodec.createEncoderByType(config.mimeType)
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            // The input surface has to be created after configure and before start.
            surface = encoder.createInputSurface()
            encoder.start()
            muxer = MediaMuxer(config.outputFile.path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            // Frame length in microseconds; at 30 fps it is 1_000_000 / 30 ≈ 33333.3.
            val state = MuxState(muxer).apply { frameUs = 1_000_000.0 / config.frameRate }
            val target = Rect(0, 0, config.videoWidth, config.videoHeight)
            for (frame in frames) {
                val canvas = surface.lockHardwareCanvas()
                canvas.drawBitmap(frame, null, target, null)
                surface.unlockCanvasAndPost(canvas)
                // Non-final drain: it returns as soon as the encoder has no output ready.
                drain(encoder, state, false)
            }
            encoder.signalEndOfInputStream()
            // The final drain waits for the end-of-stream buffer, giving up after MAX_WAITS empty
            // polls of TIMEOUT_US each, 100 × 10 ms = 1 s.
            drain(encoder, state, true)
            surface.release()
            listener?.onFinished(config.outputFile)
        } catch (e: Exception) {
            listener?.onError(e)
        } finally {
            // Each step is wrapped on its own, so one that throws, such as stop on a codec that
            // never started, does not skip the rest.
            runCatching { encoder?.stop() }
            runCatching { encoder?.release() }
            runCatching { surface?.release() }
            runCatching { muxer?.stop() }
            runCatching { muxer?.release() }
        }
    }

    private class MuxState(val muxer: MediaMuxer) {
        /**
         * Stays -1 until the encoder reports its output format; samples arriving before that are
         * not written.
         */
        var track = -1
        var frames = 0L
        var frameUs = 0.0
    }

    private fun drain(encoder: MediaCodec, state: MuxState, endOfStream: Boolean) {
        val info = MediaCodec.BufferInfo()
        var waits = 0
        while (true) {
            val index = encoder.dequeueOutputBuffer(info, TIMEOUT_US)
            when {
                index == MediaCodec.INFO_TRY_AGAIN_LATER -> if (!endOfStream || ++waits > MAX_WAITS) return
                index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                    // The track can be added only once the encoder reports its real output format,
                    // and the muxer must be started before any writeSampleData.
                    state.track = state.muxer.addTrack(encoder.outputFormat)
                    state.muxer.start()
                }
                index >= 0 -> {
                    val buffer = encoder.getOutputBuffer(index)
                    // Codec config data is already part of the output format given to addTrack, so
                    // zeroing its size keeps it out of the samples.
                    if (info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0) info.size = 0
                    if (info.size > 0 && buffer != null && state.track >= 0) {
                        // The timestamp comes from the written-sample count: at 30 fps, the third
                        // sample gets 2 × 33333.3 = 66666 µs.
                        info.presentationTimeUs = (state.frames++ * state.frameUs).toLong()
                        state.muxer.writeSampleData(state.track, buffer, info)
                    }
                    encoder.releaseOutputBuffer(index, false)
                    if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) return
                }
            }
        }
    }

    private companion object {
        const val TIMEOUT_US = 10_000L
        const val MAX_WAITS = 100
    }
}
