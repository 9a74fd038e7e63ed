/*
 * Shows a tabbed pager with a scan page and a "my QR" page inside its host activity. On activity
 * creation it reads the starting tab from the activity's intent extras, sets up the toolbar, and
 * calls presenter.retry(). The pager itself is built in the RetryView callback onRetry, and only
 * while the ViewPager has no adapter yet, so a repeated retry leaves the existing pages alone.
 * pagePosition has to be read before that build, because setupPager uses it as the initial page.
 */
package com.melletix.presentation.qrcode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import app.base.BaseFragment
import app.bootstrap.NullChecks
import app.emotional.FragmentTabAdapter
import app.qr.MyQrFragment
import app.qr.RetryPresenter
import app.res.ViewIds
import com.google.android.material.tabs.TabLayout
import com.melletix.R
import qrscan.ScanQrFragment

/**
 * Fragment with tabs for scanning a QR code and showing the user's own QR code.
 */
class QRCodeFragment : BaseFragment(), RetryPresenter.RetryView {

    /**
     * A value of 0, the scan tab, stays in place when the intent has no extras or no position key.
     */
    private var pagePosition = 0

    private val presenter: RetryPresenter = RetryPresenter.create(this)

    private var scanFragment: ScanQrFragment? = null
    private var myQrFragment: MyQrFragment? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_qrcode, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The position comes from the host activity's intent, not from this fragment's arguments.
        readPagePosition(activity?.intent?.extras)
        setupToolbar()
        hideToolbarElevation()
    }

    private fun setupToolbar() {
        val toolbar = requireView().findViewById<Toolbar>(ViewIds.toolbar)
        val titleText = getString(R.string.qr_title)
        initToolbar(toolbar, titleText, true)
        // presenter.retry() runs after readPagePosition, so pagePosition is already set when
        // onRetry builds the pager.
        presenter.retry()
    }

    private fun readPagePosition(arguments: Bundle?) {
        if (arguments != null) {
            pagePosition = arguments.getInt("arg.page.position", 0)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun hideToolbarElevation() {
        requireView().findViewById<Toolbar>(ViewIds.toolbar).apply {
            elevation = 0f
        }
    }

    private fun setupPager(viewPager: ViewPager?) {
        if (viewPager != null) {
            // childFragmentManager is used because the pages are fragments nested inside this one.
            val adapter = FragmentTabAdapter(childFragmentManager)
            scanFragment = ScanQrFragment.create()
            myQrFragment = MyQrFragment.create()
            // Both tabs are added only when both fragments are non-null. Scan goes first (index 0)
            // and "my QR" second (index 1), matching the positions the activity intents send.
            NullChecks.ifNotNull(scanFragment, myQrFragment) { fSc, ftMq ->
                adapter.addFragment(fSc, getString(R.string.qr_scan))
                adapter.addFragment(ftMq, getString(R.string.qr_my_qr))
            }
            viewPager.adapter = adapter
            val tabLayout = requireView().findViewById<TabLayout>(ViewIds.tabLayout)
            tabLayout.setupWithViewPager(viewPager)
            // The position is applied after the adapter is attached, since the pager can only
            // select pages that its adapter provides.
            viewPager.currentItem = pagePosition
            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageSelected(position: Int) {}
                override fun onPageScrollStateChanged(state: Int) {}
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            })
        }
    }


    /** RetryView Implementation **/
    override fun onRetry() {
        val viewPager = requireView().findViewById<ViewPager>(ViewIds.viewPager)
        // A null adapter means the pager has not been built yet. Later retries skip the build,
        // which keeps the same child fragments in place.
        if (viewPager.adapter == null) {
            setupPager(requireView().findViewById<ViewPager>(ViewIds.viewPager))
        }
    }

    companion object
}
