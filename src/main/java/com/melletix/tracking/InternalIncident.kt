package com.melletix.tracking

/**
 * Exception type that marks an internal incident.
 */
class InternalIncident(message: String) : Exception(message)
