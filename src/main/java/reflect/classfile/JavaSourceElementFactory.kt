/*
 * Supplies source elements for reflected Java elements. Each element is wrapped as its provider
 * and reports that it has no source file.
 */
package reflect.classfile

import provider2.ProviderHost
import provider2.SourceElementFactory
import reflect.descriptors.SourceFile
import reflect.javamodel.JavaElement
import reflect.runtime.ReflectJavaElement

object JavaSourceElementFactory : SourceElementFactory {
    /**
     * The cast throws ClassCastException for any JavaElement that is not a ReflectJavaElement.
     */
    override fun source(javaElement: JavaElement): ProviderHost = JavaSourceElement(javaElement as ReflectJavaElement)

    class JavaSourceElement(override val provider: ReflectJavaElement) : ProviderHost {
        override fun containingFile(): SourceFile = SourceFile.NO_SOURCE_FILE

        override fun toString() = JavaSourceElement::class.java.name + ": " + provider
    }
}
