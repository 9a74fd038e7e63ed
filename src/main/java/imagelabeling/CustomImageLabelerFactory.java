/*
 * Builds a CustomImageLabelerTask for each options object it is asked to create, giving every task
 * the MlKitContext held since construction.
 */
package imagelabeling;

import labeleroptions.LabelerOptions;

import mlcore.LazyInstanceMap;
import mlcore.MlKitContext;

/**
 * The factory to create the custom image labeler's implementation.
 */
public final class CustomImageLabelerFactory extends LazyInstanceMap {

    private final MlKitContext componentFactory;

    public CustomImageLabelerFactory(MlKitContext componentFactory) {
        this.componentFactory = componentFactory;
    }

    @Override
    protected final Object create(Object options) {
        // Keys passed in must be LabelerOptions; any other type fails this cast with
        // ClassCastException.
        LabelerOptions labelerOptions = (LabelerOptions) options;
        return new CustomImageLabelerTask(componentFactory, labelerOptions);
    }
}
