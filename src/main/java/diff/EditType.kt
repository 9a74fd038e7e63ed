/*
 * Lists the five kinds of edit an Edit can carry.
 */
package diff

enum class EditType {
    DELETE, EQUAL, INSERT, REPLACE, KEEP
}
