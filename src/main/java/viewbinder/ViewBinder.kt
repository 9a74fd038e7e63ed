package viewbinder

/** The binders that name the view transform's interface under this package. */
typealias ViewBinder<T> = viewbinders.ViewBinder<T>
