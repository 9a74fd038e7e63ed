/*
 * Builds the ModelInfo used in load and detection logs from the labeler options and, when given,
 * the opened model's details. The source is picked by precedence: a remote model wins, then a
 * local file path, then an asset path, and otherwise URI; for example, options with only a local
 * asset path give APP_ASSET.
 */
package imagelabeling;

import checks.Checks;

import labeleroptions.LabelerOptions;

import mlinternal.ManifestBuilder;
import mlinternal.ModelInfo;
import mlinternal.ModelInfoBuilder;
import mlinternal.ModelOptionsBuilder;
import mlinternal.ModelSource;
import mlinternal.ModelType;

import modelfile.ModelFiles;

/** A helper class for generating {@link ModelInfo}. */
public final class ModelInfoFactory {

    public static ModelInfo create(
            LabelerOptions options, ModelFiles.ModelDetails bundle) {
        ModelSource modelSource = ModelSource.SOURCE_UNKNOWN;
        if (options.getRemoteModel() != null) {
            modelSource = ModelSource.CLOUD;
        } else if (Checks.checkNotNull(options.getLocalModel()).getFilePath() != null) {
            modelSource = ModelSource.LOCAL;
        } else if (Checks.checkNotNull(options.getLocalModel()).getAssetPath() != null) {
            modelSource = ModelSource.APP_ASSET;
        } else {
            modelSource = ModelSource.URI;
        }
        ModelOptionsBuilder modelOptions = new ModelOptionsBuilder();
        modelOptions.setModelType(ModelType.CUSTOM_IMAGE_LABELING);
        modelOptions.setModelSource(modelSource);
        // The task constructor passes null, so its first ModelInfo has no hash, size or name until
        // loadModelFile supplies details.
        if (bundle != null) {
            modelOptions.setHash(bundle.getHash());
            modelOptions.setSize(bundle.getSize());
            modelOptions.setName(bundle.getName());
        }
        ModelInfoBuilder modelInfo = new ModelInfoBuilder();
        ManifestBuilder manifest = new ManifestBuilder();
        manifest.setModelOptions(modelOptions.build());
        modelInfo.setManifest(manifest.build());
        modelInfo.setMaxResultCount(options.getMaxResultCount());
        modelInfo.setConfidenceThreshold(options.getConfidenceThreshold());
        return modelInfo.build();
    }
}
