/*
 * The three outcomes of document/background classification; NOT_SURE marks frames with no label.
 */
package app.document

enum class DocumentClass {
    DOCUMENT,
    BACKGROUND,
    NOT_SURE
}
