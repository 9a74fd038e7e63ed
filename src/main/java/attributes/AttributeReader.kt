package attributes

import android.util.AttributeSet

object AttributeReader {

    /**
     * The resource ids that [attrs] gives the attributes named in [names], by name, whatever their
     * namespace. Attributes with a literal value (no resource) are left out.
     */
    fun read(attrs: AttributeSet, names: Set<String>): Map<String, Int> {
        val values = LinkedHashMap<String, Int>()
        for (i in 0 until attrs.attributeCount) {
            val name = attrs.getAttributeName(i)
            if (name !in names) continue
            val resId = attrs.getAttributeResourceValue(i, 0)
            if (resId != 0) values[name] = resId
        }
        return values
    }
}
