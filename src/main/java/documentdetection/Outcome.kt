package documentdetection

/** The outcome of a detection: Success with its value or Failure with its error. */
sealed class Outcome<out T, out E>

class Success<out T>(val value: T) : Outcome<T, Nothing>()

class Failure<out E>(val error: E) : Outcome<Nothing, E>()
