/*
 * Shows loading on every start and hides it only when no named process remains; a name is stored
 * once, so one end clears repeated starts.
 */
package com.melletix.utils

class LoadingTracker(
        private val showLoading: () -> Unit,
        private val hideLoading: () -> Unit
) {

    private val activeProcesses = mutableSetOf<String>()

    fun startProcess(processName: String = "unnamed_process") {
        activeProcesses.add(processName)
        showLoading()
    }

    fun endProcess(processName: String = "unnamed_process") {
        activeProcesses.remove(processName)
        if (activeProcesses.isEmpty()) {
            hideLoading()
        }
    }

    companion object
}
