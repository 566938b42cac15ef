/*
 * Builds a scrollable strip of icon tabs from TabItem entries and tracks which tab is selected.
 * Callers chain the setters and addItem calls, then call build(), which creates one DuoTag per
 * item, gives each a TabClickListener, and selects the first tab without sending callbacks. Every
 * selection goes through selectInternal. Without animation, updateTabs recolors the old and new
 * tab at once. With animation, a colored indicator slides between the two tabs, and
 * TabAnimationListener applies updateTabs when the slide ends. ScrollListener keeps scrollY
 * current so the slide path matches the scrolled tab positions.
 */
package com.melnodex.child.storyhd.tablet.navigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.melnodex.child.storyhd.R;

import java.util.ArrayList;

public class DuoNavigator extends FrameLayout {

    private static final String TAG = "DuoNavigator";

    /**
     * Receives selection changes. Which of these callbacks fire depends on the notifyWhenUnchanged
     * flag passed through selectInternal.
     */
    public static interface TabSelectedListener {
        void onTabSelected(int position);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }

    /**
     * Empty implementation, so callers can extend it and override only the callbacks they need.
     */
    public static class NoOpTabSelectedListener implements TabSelectedListener {
        @Override
        public void onTabSelected(int position) {

        }

        @Override
        public void onTabUnselected(int position) {

        }

        @Override
        public void onTabReselected(int position) {

        }
    }

    /**
     * Marker for "no tab selected". build() resets selectedIndex to it before selecting index 0,
     * and updateTabs skips it.
     */
    public final int noPosition = -1;

    private FrameLayout container;
    private FrameLayout overlay;
    private LinearLayout tabContainer;
    private ObservableScrollView tabScroll;
    private TabSelectedListener listener;

    /**
     * Index into tags of the highlighted tab. Only build() and updateTabs write it.
     */
    private int selectedIndex;
    /**
     * Must be set before build(), because the indicator that animateTabChange moves is only
     * created there.
     */
    private boolean animated = false;
    private int animDuration = 100;
    private int selectedColor = Color.WHITE;

    View indicator;
    private float ratio;
    /**
     * True while a slide runs. During that time selectInternal ignores every request, clicks
     * included.
     */
    boolean animating = false;

    /**
     * Vertical scroll offset of the tab list. ScrollListener writes it, and animateTabChange
     * subtracts it from tab Y positions.
     */
    int scrollY = 0;
    private final int unusedLimit = 100;

    private ArrayList<TabItem> items = new ArrayList<>();
    /**
     * Tab views in the order build() created them, so index i matches items index i. Selection
     * indices refer to this list.
     */
    private ArrayList<DuoTag> tags = new ArrayList<>();

    public void setTabSelectedListener(@NonNull TabSelectedListener listener) {
        this.listener = listener;
    }

    public DuoNavigator(@NonNull Context context) {
        this(context, null);
    }

    public DuoNavigator(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DuoNavigator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates navigator_layout into this view and looks up its parts. The scroll listener is
     * installed here so scrollY is tracked from the first scroll on.
     */
    private void init(Context context) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        View containerView = LayoutInflater.from(context).inflate(
                R.layout.navigator_layout, this, true);
        container = containerView.findViewById(R.id.navigator_container);
        overlay = containerView.findViewById(R.id.navigator_overlay);
        tabContainer = containerView.findViewById(R.id.navigator_tab_container);
        tabScroll = containerView.findViewById(R.id.navigator_tab_scroll);
        tabScroll.setOnScrollChangeListener(new ScrollListener(this));

        // ViewOutlineProvider needs API 21. BOUNDS gives the view a rectangular outline matching
        // its bounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setOutlineProvider(ViewOutlineProvider.BOUNDS);
        }
        setClipToPadding(false);
    }

    public void select(int position) {
        select(position, true);
    }

    /**
     * updateIndicator is also passed as notifyWhenUnchanged. So with true, a programmatic select
     * always reports onTabSelected, even for the current tab, and never onTabUnselected. With
     * false, nothing is reported.
     */
    public void select(int position, boolean updateIndicator) {
        selectInternal(position, false, updateIndicator, updateIndicator);
    }

    public DuoNavigator setAnimated(boolean animated) {
        this.animated = animated;
        return this;
    }

    public DuoNavigator setAnimDuration(int duration) {
        this.animDuration = duration;
        return this;
    }

    public DuoNavigator setSelectedColor(int color) {
        this.selectedColor = color;
        return this;
    }

    public DuoNavigator addItem(@NonNull TabItem item) {
        this.items.add(item);
        return this;
    }

    public DuoNavigator addItems(@NonNull ArrayList<TabItem> items) {
        this.items.addAll(items);
        return this;
    }

    /**
     * Expects items and options to be set already. Example with three items and animation on: the
     * indicator goes into container, three tabs go into tabContainer, and tab 0 is highlighted
     * directly (force skips the slide) with no listener call.
     */
    public void build() {
        this.selectedIndex = -1;
        tags.clear();
        if (animated) {
            indicator = new DuoTag(getContext());
            indicator.setBackgroundDrawable(new ColorDrawable(selectedColor));
            indicator.setVisibility(View.GONE);
            // Index 0 places the indicator before the other children of container, so it is drawn
            // beneath them.
            container.addView(indicator, 0);
        }
        for (TabItem item : items) {
            addTab(item);
        }
        // With no items, the range check in updateTabs highlights nothing, yet selectedIndex still
        // becomes 0.
        selectInternal(0, true, false, false);
    }

    private void addTab(TabItem item) {
        DuoTag tab = new DuoTag(getContext());
        tab.setIcon(item.loadIcon(getContext()));
        tab.setInactiveIcon(item.loadInactiveIcon(getContext()));
        // indexOf finds the first equal entry, so adding the same TabItem twice gives both tabs
        // the first one's position.
        tab.setPosition(items.indexOf(item));
        tab.setOnClickListener(new TabClickListener(this));
        // Must run after both icons are set, because the state list captures the drawables at this
        // moment.
        tab.applyIconState();
        tags.add(tab);
        tabContainer.addView(tab);
    }

    /**
     * force skips the animation, updateIndicator decides whether any callback fires, and
     * notifyWhenUnchanged turns every callback into onTabSelected. A click passes (pos, false,
     * true, false). Clicking tab 2 while tab 1 is selected yields onTabSelected(2) then
     * onTabUnselected(1). Clicking tab 2 again yields onTabReselected(2).
     */
    void selectInternal(int position, boolean force, boolean updateIndicator,
            boolean notifyWhenUnchanged) {
        if (animating) {
            return;
        }
        final int previousSelected = selectedIndex;
        if (position != previousSelected) {
            if (animated && !force) {
                animateTabChange(position, previousSelected, updateIndicator, notifyWhenUnchanged);
            } else {
                updateTabs(position, previousSelected);
                if (updateIndicator) {
                    notifyTabSelected(previousSelected, position, notifyWhenUnchanged);
                }
            }
        } else {
            // Same position: no tab is redrawn, and only the callback may fire.
            if (updateIndicator) {
                notifyTabSelected(previousSelected, position, notifyWhenUnchanged);
            }
        }
    }

    /**
     * The old tab's highlight is cleared at once, so only the moving indicator shows the color.
     * TabAnimationListener highlights the new tab later through updateTabs. scrollY is subtracted
     * from both Y values so the path matches the scrolled positions.
     */
    private void animateTabChange(int newSelection, int previousSelection, boolean updateIndicator,
            boolean notifyWhenUnchanged) {
        DuoTag previousTab = tags.get(previousSelection);
        DuoTag newTab = tags.get(newSelection);
        previousTab.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        indicator.setVisibility(View.VISIBLE);
        TranslateAnimation anim = new TranslateAnimation(
                previousTab.getX(), newTab.getX(),
                previousTab.getY() - scrollY, newTab.getY() - scrollY);
        anim.setDuration(animDuration);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        // The listener's constructor takes the new index before the old one.
        anim.setAnimationListener(new TabAnimationListener(this,
                newSelection, previousSelection, updateIndicator, notifyWhenUnchanged));
        indicator.startAnimation(anim);
    }

    /**
     * The bounds checks let -1 or an out-of-range index pass without touching any view, but
     * selectedIndex is still set to newSelection.
     */
    void updateTabs(int newSelection, int previousSelection) {
        if (previousSelection != noPosition && previousSelection < tags.size()) {
            tags.get(previousSelection).deselect();
            tags.get(previousSelection).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (newSelection >= 0 && newSelection < tags.size()) {
            tags.get(newSelection).select();
            tags.get(newSelection).setBackgroundDrawable(new ColorDrawable(selectedColor));
        }
        this.selectedIndex = newSelection;
    }

    /**
     * Does nothing without a listener. When sent, onTabUnselected comes after onTabSelected, and
     * it is skipped when nothing was selected before.
     */
    final void notifyTabSelected(int previousSelection, int newSelection, boolean notifyWhenUnchanged) {
        if (listener == null) return;
        if (notifyWhenUnchanged) {
            listener.onTabSelected(newSelection);
        } else if(previousSelection == newSelection) {
            // Reselected
            listener.onTabReselected(previousSelection);
        } else {
            // Normal case
            listener.onTabSelected(newSelection);
            if (previousSelection != noPosition) {
                listener.onTabUnselected(previousSelection);
            }
        }
    }
}
