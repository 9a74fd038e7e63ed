package adapter.delegate

abstract class AbstractDelegate<T : ListItem, VH : DelegateViewHolder>(
    override val viewType: Int,
    private val rule: (Any, Int) -> Boolean
) : AdapterDelegate<T, VH> {

    /**
     * For rules that ignore the position; the position argument is dropped.
     */
    constructor(viewType: Int, rule: (Any) -> Boolean) : this(viewType, rule = { data, _ ->
        rule(data)
    })

    override fun isForViewType(position: Int, data: Any) = rule(data, position)
}
