/*
 * Base delegate that picks items through a predicate on the item and its position, and sends
 * binding to an overridable hook that does nothing by default.
 */
package adapter.delegate

abstract class AbstractDelegate<T : ListItem, VH : DelegateViewHolder>(
    override val viewType: Int,
    isForViewType: (Any, Int) -> Boolean
) : AdapterDelegate<T, VH> {

    private val rule = isForViewType

    /**
     * Turns a predicate on the item alone into the two-argument form and ignores the position.
     */
    constructor(viewType: Int, isForViewType: (Any) -> Boolean) : this(viewType, isForViewType = { data, _ ->
        isForViewType(data)
    })

    override fun isForViewType(position: Int, data: Any) = rule(data, position)

    /**
     * Binding goes to onBindViewHolder, which delegates written in that form override.
     */
    override fun bindViewHolder(holder: VH, data: T, pos: Int, payloads: List<Any>) =
        onBindViewHolder(holder, data, pos, payloads)

    open fun onBindViewHolder(holder: VH, data: T, position: Int, payloads: List<Any>) {}
}
