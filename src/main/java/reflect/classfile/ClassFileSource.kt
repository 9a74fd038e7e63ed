/*
 * Wraps a loaded JVM Class together with its parsed header as a BinaryClass, identified only by
 * that Class. fromClass reads the header first and returns null when no header can be built. The
 * visit methods read again from the Class object and ignore the byte array argument.
 */
package reflect.classfile

import reflect.binary.BinaryClass
import reflect.header.ClassHeader
import reflect.header.HeaderReader
import reflect.name.ClassId
import reflect.runtime.ReflectClassUtil

class ClassFileSource private constructor(val klass: Class<*>, private val classData: ClassHeader) : BinaryClass {
    /**
     * For example, a.b.C becomes a/b/C.class; nested classes keep their $ in the name.
     */
    override fun location() = klass.name.replace('.', '/') + ".class"

    override fun classHeader() = classData

    override fun visitHeader(visitor: BinaryClass.HeaderVisitor, bs: ByteArray?) {
        ClassFileReader.readHeader(klass, visitor)
    }

    override fun visitMembers(visitor: BinaryClass.MemberVisitor, bs: ByteArray?) {
        ClassFileReader.readMembers(klass, visitor)
    }

    override fun classId(): ClassId = ReflectClassUtil.classIdOf(klass)

    /**
     * Equality and hash use only klass, so two sources for the same class are equal even if their
     * headers differ.
     */
    override fun equals(other: Any?): Boolean = other is ClassFileSource && klass == other.klass

    override fun hashCode(): Int = klass.hashCode()

    override fun toString() = ClassFileSource::class.java.name + ": " + klass

    companion object Factory {

        fun fromClass(klass: Class<*>): ClassFileSource? {
            val visitor = HeaderReader()

            ClassFileReader.readHeader(klass, visitor)

            // A class whose header cannot be built gets no source, so lookups through fromClass
            // see null.
            val classData = visitor.createHeader() ?: return null

            return ClassFileSource(klass, classData)
        }
    }
}
