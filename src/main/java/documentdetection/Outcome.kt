package documentdetection

/** The result of a detection: a Success with its value or a Failure with its error. */
sealed class Outcome<out S, out E>

class Success<out S>(val value: S) : Outcome<S, Nothing>()

class Failure<out E>(val error: E) : Outcome<Nothing, E>()
