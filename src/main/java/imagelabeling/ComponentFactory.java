/*
 * Supplies the component container with one shared creator that builds a CustomImageLabelerFactory
 * wired to the container's MlKitContext.
 */
package imagelabeling;

import components.ComponentContainer;
import components.ComponentCreator;

import mlcore.MlKitContext;

public final class ComponentFactory implements ComponentCreator {
    public static final ComponentFactory FACTORY = new ComponentFactory();

    private ComponentFactory() {}

    @Override
    public final Object create(ComponentContainer container) {
        return new CustomImageLabelerFactory(container.get(MlKitContext.class));
    }
}
