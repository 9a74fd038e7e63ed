package vision.processing

/**
 * What a vision processor hands its callback: a document or face result.
 */
interface VisionResult
