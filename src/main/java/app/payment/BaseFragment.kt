package app.payment

import app.base.CachedViewFragment

/**
 * The payment screens' presenter fragment: a CachedViewFragment, which releases the presenter with
 * the view.
 */
typealias BaseFragment<P> = CachedViewFragment<P>
