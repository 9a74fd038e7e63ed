package com.google.firebase.ml.modeldownloader.ktx

import com.google.firebase.components.ComponentRegistrar
import components.ComponentDefinition
import versioninfo.LibraryVersionFactory

/**
 * Registers the library version component of the model downloader KTX extensions.
 */
class FirebaseMlModelDownloaderKtxRegistrar : ComponentRegistrar {
  /**
   * The only component contributed is the library name paired with a fixed version string.
   */
  override fun getComponents(): List<ComponentDefinition<*>> =
    listOf(LibraryVersionFactory.create("firebase-ml-modeldownloader-ktx", "24.1.2"))
}
