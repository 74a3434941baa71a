/*
 * Feeds a ViewPager2 from fragments and titles that addFragment appends together, so both lists
 * share indexes and page n uses fragments[n] and titles[n].
 */
package app.listeners

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter as FragmentAdapter

/**
 * The !! throws immediately if no FragmentManager is passed.
 */
class TabPagerAdapter(fragmentManager: FragmentManager?, lifecycle: Lifecycle) :
    FragmentAdapter(fragmentManager!!, lifecycle) {

    val fragments  = ArrayList<Fragment>()
    val titles = ArrayList<String?>()

    override fun createFragment(position: Int): Fragment {
        // Both branches return the stored fragment at position, so each page reuses the instance
        // given to addFragment.
        return if (position==0) fragments[0] else fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    fun addFragment(fragment: Fragment, title:String?) {
        fragments.add(fragment)
        titles.add(title)
    }

}
