/*
 * Bridges the model loader and CustomImageLabelerTask: load opens a resolved model through the
 * task and records any failure instead of throwing, and throwIfError later reports that failure,
 * closes the task's model file and rethrows it.
 */
package imagelabeling;

import com.google.mlkit.common.MlKitException;

import checks.Checks;

import localmodel.LocalModel;

import mlinternal.ErrorCode;

import modelloading.ModelLoader;

final class LoadModelCallback implements ModelLoader.LoadCallback {

    final CustomImageLabelerTask owner;
    final long startTime;
    private MlKitException exception;

    LoadModelCallback(CustomImageLabelerTask owner, long startTime) {
        this.owner = owner;
        this.startTime = startTime;
        this.exception = null;
    }

    @Override
    public final boolean load(LocalModel localModel) {
        try {
            owner.loadModelFile(localModel);
            // A successful load clears an earlier failure, so only the last attempt decides
            // whether throwIfError throws.
            exception = null;
            return true;
        } catch (MlKitException e) {
            exception = e;
            return false;
        }
    }

    @Override
    public final void throwIfError() throws MlKitException {
        if (exception != null) {
            // The error code follows the configuration: LOCAL_MODEL_INVALID when the options name
            // a local model, else REMOTE_MODEL_INVALID.
            CustomImageLabelerTask.reportLoad(
                    owner,
                    CustomImageLabelerTask.getOptions(owner).getLocalModel() != null
                            ? ErrorCode.LOCAL_MODEL_INVALID
                            : ErrorCode.REMOTE_MODEL_INVALID,
                    startTime,
                    CustomImageLabelerTask.getLoadTimeMs(owner)
            );
            CustomImageLabelerTask.closeFile(owner);
            throw Checks.checkNotNull(exception);
        }
    }
}
