/*
 * Holds an edit kind and two positions; equality and hashing both use all three fields, so two
 * edits with the same values match in hash-based collections.
 */
package diff

class Edit(var type: EditType? = null, var spos: Int = 0, var dpos: Int = 0) {
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is Edit) return false

        if (type != o.type) return false
        return spos == o.spos && dpos == o.dpos
    }

    override fun hashCode(): Int {
        var result = type?.hashCode() ?: 0
        result = 31 * result + spos
        result = 31 * result + dpos
        return result
    }

    override fun toString(): String {
        val sb = StringBuilder()
        // The !! makes toString throw when type is still null, while equals and hashCode accept a
        // null type.
        sb.append(type!!.name).append("(").append(spos).append(",").append(dpos).append(")")
        return sb.toString()
    }
}
