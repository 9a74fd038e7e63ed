/*
 * Defines event versions V1 and V2, marked Serializable for Java serialization.
 */
package com.melletix.data.model.event

import java.io.Serializable

enum class EventVersion: Serializable {
    V1, V2
}
