/*
 * Supplies ViewPager2 with two pages: a translation screen at position 0 and translation history
 * at position 1.
 */
package app.ui.actions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.obrino.screen.translation.fragments.TranslationFragment
import com.obrino.screen.translation.fragments.TranslationHistoryFragment

class TranslationPagerAdapter(fragmentActivity: FragmentActivity) :
    FragmentStateAdapter(fragmentActivity) {
    /**
     * Any position other than 1, not just 0, falls back to TranslationFragment.
     */
    override fun createFragment(position: Int): Fragment {
        return if (position == 0) {
            TranslationFragment()
        } else if (position != 1) {
            TranslationFragment()
        } else {
            TranslationHistoryFragment()
        }
    }

    override fun getItemCount(): Int = 2
}
