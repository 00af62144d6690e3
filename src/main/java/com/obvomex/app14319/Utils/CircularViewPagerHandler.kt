package com.obvomex.app14319.Utils

import androidx.viewpager.widget.ViewPager

/**
 * Makes a pager go round: a swipe past the last page shows the first, and past the first the last.
 */
class CircularViewPagerHandler(private val viewPager: ViewPager) : ViewPager.OnPageChangeListener {
    private var currentPosition = 0
    private var scrollState = ViewPager.SCROLL_STATE_IDLE

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        currentPosition = position
    }

    override fun onPageScrollStateChanged(state: Int) {
        // a drag that ends with no page settling ran into an end of the pager
        if (state == ViewPager.SCROLL_STATE_IDLE && scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
            val lastPosition = (viewPager.adapter?.count ?: 0) - 1
            // Needs at least two pages: with one or none, lastPosition is 0 or -1 and nothing
            // moves.
            if (lastPosition > 0 && currentPosition == lastPosition) {
                // false jumps with no animation, so the wrap looks instant.
                viewPager.setCurrentItem(0, false)
            } else if (lastPosition > 0 && currentPosition == 0) {
                viewPager.setCurrentItem(lastPosition, false)
            }
        }
        // Recorded after the check, so the next call compares against the previous state.
        scrollState = state
    }
}
