package app.navigation

class AppNavigator {

    /**
     * Usable anywhere a () -> AppNavigator supplier is expected.
     */
    object InstanceProvider : () -> AppNavigator {
        override fun invoke(): AppNavigator {
            return SingletonHolder.getNavigator()
        }
    }
}
