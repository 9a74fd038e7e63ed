package viewtransform

import com.melletix.R

/** Keys of the tags the view transform sets on views. */
object ViewTagKeys {
    /** The attribute values a binder was given, by name. */
    val ATTRIBUTES = R.id.view_transform_attributes
}
