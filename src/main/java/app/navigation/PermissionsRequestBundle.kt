/*
 * Holds the outcome of one permission request and gives it value equality over its request code
 * and array contents.
 */
package app.navigation

class PermissionsRequestBundle(override val requestCode: Int, private val permissions: Array<String>, private val grantResults: IntArray) : RequestCodeAndResult {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PermissionsRequestBundle

        if (requestCode != other.requestCode) return false
        // contentEquals compares array elements, while the default array equals would only match
        // the same array instance.
        if (!permissions.contentEquals(other.permissions)) return false
        if (!grantResults.contentEquals(other.grantResults)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = requestCode
        // Uses content hash codes so that bundles that are equal under equals also hash alike.
        result = 31 * result + permissions.contentHashCode()
        result = 31 * result + grantResults.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "PermissionsRequestBundle(requestCode=$requestCode, permissions=${permissions.contentToString()}, grantResults=${grantResults.contentToString()})"
    }
}
