/*
 * Creates a DocumentScanningNavigator from the given activity and navigator, adding nothing else.
 */
package app.documentscanning

import app.base.BaseActivity
import app.navigation.AppNavigator

object ScanningNavigatorFactory {

    fun create(baseActivity: BaseActivity,
               navigator: AppNavigator): DocumentScanningNavigator {
        return DocumentScanningNavigator(baseActivity, navigator)
    }
}
