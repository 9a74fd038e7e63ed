package groupdetail

/**
 * What a child tab of the group detail screen asks of its container: reload the group.
 */
interface ChildToContainerContract {
    fun refresh()
}
