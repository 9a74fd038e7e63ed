/*
 * Builds the deserialization components for one class loader and exposes the resulting module
 * descriptor.
 */
package reflect.classfile

import reflect.binary.ModuleData
import reflect.descriptors.ModuleDescriptor
import reflect.deserialization.DeserializationComponents

class RuntimeModule private constructor(val container: DeserializationComponents, val context: ModuleContext) {
    val moduleDescriptor: ModuleDescriptor
        get() = container.moduleDescriptor()

    companion object Factory {
        // Uses two finders: one over the given loader and one over the loader that holds Kotlin's
        // Unit, passed to ModuleData.create in that order. The first finder is also kept in the
        // ModuleContext along with the package fragment provider.
        fun create(classLoader: ClassLoader): RuntimeModule {
            val finder = ClassFinder(classLoader)

            val moduleData = ModuleData.create(
                finder,
                ClassFinder(Unit::class.java.classLoader),
                ContactItem(classLoader),
                "runtime module for $classLoader",
                RuntimeOptions.DEFAULT,
                JavaSourceElementFactory
            )

            val container = moduleData.componentProvider().container()
            val packageFragmentProvider = moduleData.packageFragmentProvider()

            val presentableDescription = ModuleContext(packageFragmentProvider, finder)

            return RuntimeModule(container, presentableDescription)
        }
    }
}
