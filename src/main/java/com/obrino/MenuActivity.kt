/*
 * Runs the main menu screen: it builds its view binding by hand from the inflated layout and swaps
 * fragments into one container through two kinds of navigation. A BottomNavigationView maps item
 * ids to six fragment instances. Five custom tabs each reset every tab to the dimmed look,
 * highlight themselves, then hand the click to a listener class. In onCreate the binding must be
 * assigned before the fragments, listeners and coroutines that read it. Intent extras and
 * subscription state decide whether a paywall or special offer appears, and every resume asks the
 * view model to check the subscription again.
 */
package com.obrino

import analytics.EventTracker
import advertising.AdLoader
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import com.gpt.myquyou.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.leeapk.msg.ads
import com.obrino.screen.menu.fragments.LorvaRioFragment
import com.obrino.screen.menu.fragments.AiWriterFragment
import com.obrino.screen.menu.fragments.HistoryFragment
import com.obrino.screen.menu.fragments.HomeFragment
import com.obrino.screen.menu.fragments.IdeaFragment
import com.obrino.screen.menu.viewModel.MenuSharedViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.binding.ActivityMenuBinding
import dorrefen.repository.DorreFenRepository
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.purchase.SubscriptionManager
import app.ui.actions.AbValues
import app.ui.actions.MenuActivityBase
import app.ui.actions.DorreFenTabClickListener
import app.ui.actions.LorvaRioTabClickListener
import app.ui.actions.MenuAiTasksClickListener
import app.ui.actions.MenuClickListener
import app.ui.actions.MenuIdeasClickListener
import app.ui.actions.MenuTintClickListener
import app.ui.actions.MenuVisibilityCoroutine
import app.ui.actions.MultiActionClickListener
import app.ui.actions.checkSpecialOffer
import app.ui.actions.menuFairyVisibilityCoroutine
import app.ui.actions.menuFriendsVisibilityCoroutine
import app.ui.actions.menuInitUiCoroutine
import user.UserRepository

@AndroidEntryPoint
class MenuActivity :MenuActivityBase()
{
    /**
     * The viewModels() delegate creates this on first access and keeps it across configuration
     * changes in the activity's ViewModelStore.
     */
    val viewModel: MenuSharedViewModel by viewModels()
    /**
     * Assigned in onCreate before anything reads it; applyTintToNavIcons or any click handler
     * would throw UninitializedPropertyAccessException if it ran earlier.
     */
    lateinit var binding: ActivityMenuBinding
    /**
     * Each fragment is created once per onCreate and reused, so every tab switch re-adds the same
     * instance instead of building a new one.
     */
    lateinit var  homeFragment: HomeFragment
    lateinit var  ideaFragment: IdeaFragment
    lateinit var  historyFragment: HistoryFragment
    lateinit var  lorvaRioFragment: LorvaRioFragment
    lateinit var  aiTasksFragment: AiTasksFragment
    lateinit var  aiWriterFragment: AiWriterFragment
    @Inject
    lateinit var subscriptionManager: SubscriptionManager
    @Inject
    lateinit var abValues: AbValues
    @Inject
    lateinit var eventTracker: EventTracker
    @Inject
    lateinit var adLoader: AdLoader
    @Inject
    lateinit var dorreFenRepository: DorreFenRepository
    @Inject
    lateinit var userRepository: UserRepository

    /**
     * The lazy delegate delays reading the intent until first access in onCreate; a missing extras
     * bundle and a missing key both give false.
     */
    private val isFirstOnboarding by lazy { intent.extras?.getBoolean("isFirstOnboarding", false) ?: false }
    private val showPaywallAfterLaunch by lazy { intent.extras?.getBoolean("showPaywallAfterLaunch", false) ?: false }
    private val showSpecialOffer by lazy { intent.extras?.getBoolean("showSpecialOffer", false) ?: false }


   /**
    * Puts all five custom tabs in the unselected state: white_tran tint on the icon, alpha 0.5 and
    * white_tran label text.
    */
   fun applyTintToNavIcons() {
        val color = ContextCompat.getColor(this, R.color.white_tran)

        ImageViewCompat.setImageTintList(binding.ivMenu1,ColorStateList.valueOf(color))
        binding.ivMenu1.alpha=.5f
        binding.tvMenu1.setTextColor(color)

        ImageViewCompat.setImageTintList(binding.ivMenu2,ColorStateList.valueOf(color))
        binding.ivMenu2.alpha=.5f
        binding.tvMenu2.setTextColor(color)

        ImageViewCompat.setImageTintList(binding.ivMenu3,ColorStateList.valueOf(color))
        binding.ivMenu3.alpha=.5f
        binding.tvMenu3.setTextColor(color)

        ImageViewCompat.setImageTintList(binding.ivMenu4,ColorStateList.valueOf(color))
        binding.ivMenu4.alpha=.5f
        binding.tvMenu4.setTextColor(color)

        ImageViewCompat.setImageTintList(binding.ivMenu5,ColorStateList.valueOf(color))
        binding.ivMenu5.alpha=.5f
        binding.tvMenu5.setTextColor(color)
    }

    /**
     * replace removes whatever fragment_container holds and adds the given fragment; commit is
     * asynchronous, so the swap happens later on the main thread.
     */
    fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
    }


    /**
     * Runs on every resume, including returns from a paywall, so the subscription check repeats
     * each time; viewModelScope outlives this activity instance.
     */
    override fun onResume() {
        ads.ShowMyMsg(this)
        super.onResume()
        viewModel.viewModelScope.launch { viewModel.checkSubscription() }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent and not attached, so the root can be passed to setContentView
        // below.
        val view = layoutInflater.inflate(R.layout.activity_menu, null, false)

        // Every listed view must exist in the layout, otherwise inflation fails
        fun <T : View> requireView(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Lookups whose result is thrown away only check that the view exists; the kept ones go
        // into the binding constructor.
        val bottomNav = requireView<BottomNavigationView>(R.id.bottom_nav)
        val btnActiveSubscription = requireView<ConstraintLayout>(R.id.btnActiveSubscription)
        val btnHistory = requireView<ConstraintLayout>(R.id.btnHistory)
        val btnSetting = requireView<ImageView>(R.id.btnSetting)
        val btnSubscription = requireView<ConstraintLayout>(R.id.btnSubscription)
        val fragmentContainer = requireView<FrameLayout>(R.id.fragment_container)
        requireView<ImageView>(R.id.ivPremium)
        requireView<ImageView>(R.id.ivPremium2)
        requireView<ImageView>(R.id.ivReload)
        val ivMenu1 = requireView<ImageView>(R.id.ivmenu1)
        val ivMenu2 = requireView<ImageView>(R.id.ivmenu2)
        val ivMenu3 = requireView<ImageView>(R.id.ivmenu3)
        val ivMenu4 = requireView<ImageView>(R.id.ivmenu4)
        val ivMenu5 = requireView<ImageView>(R.id.ivmenu5)
        requireView<LinearLayoutCompat>(R.id.llMenu)
        val menu1 = requireView<ConstraintLayout>(R.id.menu1)
        val menu2 = requireView<ConstraintLayout>(R.id.menu2)
        val menu2Badge = requireView<ImageView>(R.id.menu2_badge)
        val menu3 = requireView<ConstraintLayout>(R.id.menu3)
        val menu4 = requireView<ConstraintLayout>(R.id.menu4)
        val menu4Badge = requireView<ImageView>(R.id.menu4_badge)
        val menu5 = requireView<ConstraintLayout>(R.id.menu5)
        val menu5Badge = requireView<ImageView>(R.id.menu5_badge)
        requireView<TextView>(R.id.textView4)
        requireView<TextView>(R.id.textView5)
        requireView<ConstraintLayout>(R.id.toolbar)
        requireView<TextView>(R.id.tv_history)
        val tvTitle = requireView<TextView>(R.id.tvTitle)
        val tvMenu1 = requireView<TextView>(R.id.tvmenu1)
        val tvMenu2 = requireView<TextView>(R.id.tvmenu2)
        val tvMenu3 = requireView<TextView>(R.id.tvmenu3)
        val tvMenu4 = requireView<TextView>(R.id.tvmenu4)
        val tvMenu5 = requireView<TextView>(R.id.tvmenu5)
        // Throws ClassCastException if the root of activity_menu is not a ConstraintLayout.
        val root = view as ConstraintLayout
        // Arguments are positional, so their order must match the ActivityMenuBinding constructor;
        // a swap of two views of the same type would still compile.
        binding = ActivityMenuBinding(root, bottomNav, btnActiveSubscription, btnHistory,
            btnSetting, btnSubscription, fragmentContainer, ivMenu1, ivMenu2,
            ivMenu3, ivMenu4, ivMenu5, menu1, menu2,
            menu2Badge, menu3, menu4, menu4Badge, menu5,
            menu5Badge, tvTitle, tvMenu1, tvMenu2, tvMenu3,
            tvMenu4, tvMenu5)
        // Must come before the first fragment transaction, so that fragment_container is in the
        // activity's view hierarchy when the replace runs.
        setContentView(root)
        // Launched in viewModelScope, so initialize is not cancelled when the activity is
        // recreated.
        viewModel.viewModelScope.launch { viewModel.initialize() }


        homeFragment = HomeFragment()
        ideaFragment = IdeaFragment()
        historyFragment = HistoryFragment()
        lorvaRioFragment = LorvaRioFragment()
        aiTasksFragment = AiTasksFragment()
        aiWriterFragment = AiWriterFragment()

        // Home is the starting tab; after recreation, this replace also covers whatever fragment
        // the FragmentManager restored.
        showFragment(homeFragment)
        // launchWhenResumed suspends the block whenever the activity drops below RESUMED.
        lifecycleScope.launchWhenResumed {
                menuInitUiCoroutine()
            }

        // ✅ Set Bottom Nav Click Listener
        binding.bottomNav.setOnNavigationItemSelectedListener { item ->
           when (item.itemId) {
                R.id.menu_home -> showFragment(homeFragment)
                R.id.menu_ideas -> showFragment(ideaFragment)
                R.id.menu_history -> showFragment(historyFragment)
                R.id.menu_ai_friend -> showFragment(lorvaRioFragment)
                R.id.menu_ai_tasks -> showFragment(aiTasksFragment)
                R.id.menu_ai_writer -> showFragment(aiWriterFragment)
            }


            // Returning true marks any tapped item as selected, even an id the when does not
            // match, which leaves the shown fragment unchanged.
            true
        }
        // Uses the same listener class as btnSetting; the two differ only by the second argument,
        // 0 here and 1 there.
        binding.btnSubscription.setOnClickListener {
            MenuClickListener(this, 0).onClick(it)
        }

      // Priority: the onboarding paywall wins whatever the subscription state; otherwise only
      // unsubscribed users see anything, and the splash paywall beats the special offer. For
      // example, with isFirstOnboarding false and a subscribed user, nothing is shown.
      if (isFirstOnboarding) {
            // The injected A/B values must be present on the onboarding path
            abValues
            subscriptionManager.showPaywall(
                this,
                "Onboarding",
                false,
                sourceId = "Onboarding"
            )
        } else if (!subscriptionManager.isSubscribed()) {
            if (showPaywallAfterLaunch) {
                subscriptionManager.showPaywall(
                    this,
                    "SplashScreen",
                    false,
                    sourceId = "SplashScreen"
                )
            } else {
                if (showSpecialOffer ) {
                    // Run in a coroutine so checkSpecialOffer can suspend without blocking
                    // onCreate; it is cancelled if the activity is destroyed.
                    lifecycleScope.launch {
                        checkSpecialOffer(this@MenuActivity)
                    }
                }
            }
        }


        // The tapped tab's icon gets white and its label gets primary.
        val iconColor = ContextCompat.getColor(this, R.color.white)
        // Both colors are resolved once and captured by all five tab handlers.
        val labelColor = ContextCompat.getColor(this, R.color.primary)
        // Every tab handler keeps the same order: reset all tabs, highlight the tapped one, then
        // delegate. If the reset came later, it would wipe out the highlight.
        binding.menu1.setOnClickListener {
            applyTintToNavIcons()
            binding.ivMenu1.alpha=1f
            ImageViewCompat.setImageTintList(binding.ivMenu1,ColorStateList.valueOf(iconColor))
            binding.tvMenu1.setTextColor(labelColor)
            MenuTintClickListener(this, iconColor, labelColor).onClick(it)

        }

        // Started once in onCreate and runs alongside the click handlers until lifecycleScope is
        // cancelled when the activity is destroyed.
        lifecycleScope.launch { MenuVisibilityCoroutine(this@MenuActivity).run() }
        binding.menu2.setOnClickListener {


            applyTintToNavIcons()
            binding.ivMenu2.alpha=1f
            ImageViewCompat.setImageTintList(binding.ivMenu2,ColorStateList.valueOf(iconColor))
            binding.tvMenu2.setTextColor(labelColor)
            MenuAiTasksClickListener(this, iconColor, labelColor).onClick(it)
        }


        binding.menu3.setOnClickListener {

            applyTintToNavIcons()
            binding.ivMenu3.alpha=1f
            ImageViewCompat.setImageTintList(binding.ivMenu3,ColorStateList.valueOf(iconColor))
            binding.tvMenu3.setTextColor(labelColor)
            MenuIdeasClickListener(this, iconColor, labelColor).onClick(it)
        }

        // Like the visibility coroutine above, this launch is cancelled with the activity's
        // lifecycleScope.
        lifecycleScope.launch { menuFairyVisibilityCoroutine() }
        binding.menu4.setOnClickListener {
            applyTintToNavIcons()
            binding.ivMenu4.alpha=1f

            ImageViewCompat.setImageTintList(binding.ivMenu4,ColorStateList.valueOf(iconColor))
            binding.tvMenu4.setTextColor(labelColor)
            DorreFenTabClickListener(this, iconColor, labelColor).onClick(it)
        }
        lifecycleScope.launch { menuFriendsVisibilityCoroutine() }
        // Same reset, highlight and delegate pattern; the fifth tab hands the click to
        // LorvaRioTabClickListener.
        binding.menu5.setOnClickListener {
            applyTintToNavIcons()
            binding.ivMenu5.alpha=1f

            ImageViewCompat.setImageTintList(binding.ivMenu5,ColorStateList.valueOf(iconColor))
            binding.tvMenu5.setTextColor(labelColor)
            LorvaRioTabClickListener(this, iconColor, labelColor).onClick(it)

        }

        // MultiActionClickListener gets 0 as its second argument, the same value btnSubscription
        // passes to MenuClickListener.
        binding.btnHistory.setOnClickListener {
            MultiActionClickListener(this, 0).onClick(it)
        }



        binding.btnSetting.setOnClickListener {
            MenuClickListener(this, 1).onClick(it)
        }


    }

    /**
     * DEFAULT_INT is a compile-time constant 0, reachable as MenuActivity.DEFAULT_INT without an
     * instance.
     */
    companion object {
        const val DEFAULT_INT = 0
    }






}
