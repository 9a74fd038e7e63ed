package app.navigation

/**
 * What a result on a bus is filtered by: the request code it answers.
 */
interface RequestCodeAndResult {
    val requestCode: Int
}
