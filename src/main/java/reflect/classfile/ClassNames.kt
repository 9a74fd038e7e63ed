/*
 * Turns a ClassId into the binary class name used to load it through a class loader.
 */
package reflect.classfile

import reflect.name.ClassId

fun toJvmClassName(classId: ClassId): String = buildJvmClassName(classId)

private fun buildJvmClassName(classId: ClassId): String {
    // Nested names join with $. For example, package a.b with Outer.Inner gives a.b.Outer$Inner,
    // and the root package gives Outer$Inner.
    val nameInJvmStyle = classId.relativeClassName.asString().replace('.', '$')
    return if (!classId.packageFqName().isRoot()) classId.packageFqName().toString() + "." + nameInJvmStyle else nameInJvmStyle
}
