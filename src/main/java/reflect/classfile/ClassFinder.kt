/*
 * Finds classes for deserialization through one class loader and wraps each found class in a
 * ClassFileSource. Both lookup paths end in findClass, which returns null if loading fails or no
 * header can be read. Built-ins data is loaded as a resource, and only for packages that start
 * with c_2.p.
 */
package reflect.classfile

import kotlin.reflect.jvm.internal.impl.builtins.c_2
import reflect.binary.BinaryClassFinder
import reflect.javamodel.JavaClass
import reflect.name.ClassId
import reflect.name.FqName
import reflect.serialization.BuiltInsPaths
import reflect.serialization.ResourceLoader
import java.io.InputStream

class ClassFinder(private val classLoader: ClassLoader) : BinaryClassFinder {
    private val packageCache = ResourceLoader()

    private fun findClass(name: String): BinaryClassFinder.Result? {
        val klass = EventSettingsValidator.tryLoadClass(classLoader, name)
        val classSource = klass?.let(ClassFileSource.Factory::fromClass)
        return classSource?.let { BinaryClassFinder.Result.Found(it) }
    }

    override fun resolveClass(classId: ClassId): BinaryClassFinder.Result? {
        return findClass(toJvmClassName(classId))
    }

    override fun findBuiltInsData(packageFqName: FqName): InputStream? {
        if (!packageFqName.startsWith(c_2.p)) {
            return null
        }

        return packageCache.loadResource(BuiltInsPaths.INSTANCE.builtInsFilePath(packageFqName))
    }

    override fun resolveJavaClass(javaClass: JavaClass): BinaryClassFinder.Result? {
        // A JavaClass without a fully qualified name cannot be looked up, so it yields null.
        val className = javaClass.fqName()?.asString() ?: return null

        return findClass(className)
    }
}
