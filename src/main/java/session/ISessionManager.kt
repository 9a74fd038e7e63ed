package session

/**
 * The session handle PinFragment takes when its view is built; it calls nothing on it.
 */
interface ISessionManager {

    companion object {
        fun create(): ISessionManager = object : ISessionManager {}
    }
}
