/*
 * The tablet main screen. In onCreate it binds the play controller to the play bar, then registers
 * it with MainPlayController before connecting. It also builds six navigator tabs, whose fragments
 * are created on first selection and then hidden and shown. The static mInstance lets
 * onSleepTimeout reach the player from outside. Tab positions 0 to 5 follow the order of the
 * addItem calls and must match the createTab switch.
 */
package com.melnodex.child.storyhd.tablet;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.base.DdFragmentActivity;
import com.melnodex.child.storyhd.data.QuitAdManager;
import com.melnodex.child.storyhd.tablet.fragment.ModuleCartoonFrg;
import com.melnodex.child.storyhd.tablet.fragment.ModuleMineFrg;
import com.melnodex.child.storyhd.tablet.fragment.ModuleSongFrg;
import com.melnodex.child.storyhd.tablet.fragment.ModuleStoryFrg;
import com.melnodex.child.storyhd.tablet.fragment.SearchFragment;
import com.melnodex.child.storyhd.tablet.fragment.StudyFragment;
import com.melnodex.child.storyhd.tablet.navigation.DuoNavigator;
import com.melnodex.child.storyhd.tablet.navigation.TabItem;
import com.melnodex.child.storyhd.tablet.player.MainPlayController;
import com.melnodex.child.storyhd.tablet.popup.QuitAppPopupWindow;

import org.greenrobot.eventbus.EventBus;

/**
 * The tablet main screen: the navigator's tabs on the left, the selected tab's fragment beside
 * them and the play bar below.
 */
public class TabletMainActivity extends DdFragmentActivity implements DuoNavigator.TabSelectedListener {

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this instance, so
     * destroying an older instance cannot wipe a newer one.
     */
    public static TabletMainActivity mInstance;

    /**
     * One slot per navigator item, indexed by tab position. A slot stays null until its tab is
     * first selected.
     */
    private final Fragment[] tabs = new Fragment[6];
    private TabletPlayController playController;
    private boolean popupShowing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        setContentView(R.layout.activity_tablet_main);

        playController = new TabletPlayController(this);
        playController.bindViews(findViewById(R.id.tablet_play_bar));
        // The controller is registered before connect, so updates sent once the connection is made
        // can reach it.
        MainPlayController.getInstance(this).invoke(playController);
        MainPlayController.getInstance(this).connect();
        QuitAdManager.getInstance().getQuitAd();

        DuoNavigator navigator = findViewById(R.id.main_navigator);
        navigator.addItem(new TabItem(R.drawable.tab_song_on, R.drawable.tab_song_off, getString(R.string.tab_song)))
                .addItem(new TabItem(R.drawable.tab_story_on, R.drawable.tab_story_off, getString(R.string.tab_story)))
                .addItem(new TabItem(R.drawable.tab_cartoon_on, R.drawable.tab_cartoon_off, getString(R.string.tab_cartoon)))
                .addItem(new TabItem(R.drawable.tab_study_on, R.drawable.tab_study_off, getString(R.string.tab_study)))
                .addItem(new TabItem(R.drawable.tab_search_on, R.drawable.tab_search_off, getString(R.string.tab_search)))
                .addItem(new TabItem(R.drawable.tab_mine_on, R.drawable.tab_mine_off, getString(R.string.tab_mine)))
                .setAnimated(true)
                .setSelectedColor(Color.WHITE)
                .build();
        // The listener is set before select(0), so if select notifies its listener, the first tab
        // is built through onTabSelected.
        navigator.setTabSelectedListener(this);
        navigator.select(0);
    }

    @Override
    protected void onDestroy() {
        if (mInstance == this) {
            mInstance = null;
        }
        // Detaches playController from MainPlayController and from EventBus, so events stop
        // reaching a controller whose views belong to a destroyed activity.
        MainPlayController.getInstance(this).removeListener(playController);
        EventBus.getDefault().unregister(playController);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key alone never finishes the activity.
        // The popup is reached through getInstance(this), and a new confirm listener is set on
        // each press.
        QuitAppPopupWindow.getInstance(this).setConfirmListener(new QuitAppPopupWindow.QuitConfirmListener() {
            @Override
            public void onConfirm() {
                // The player is disconnected first, then the activity finishes.
                MainPlayController.getInstance(TabletMainActivity.this).disconnectWithExit();
                finish();
            }
        }).display(getWindow().getDecorView());
    }

    /**
     * The sleep timer ran out: playback pauses.
     */
    public static void onSleepTimeout(boolean pause) {
        // Does nothing when pause is false or no main screen instance exists.
        if (pause && mInstance != null) {
            MainPlayController.getInstance(mInstance).pauseIfPlaying();
        }
    }

    public TabletPlayController getPlayController() {
        return playController;
    }

    public void setPopupShowing(boolean showing) {
        popupShowing = showing;
    }

    @Override
    public void onTabSelected(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every tab created so far is hidden, and the selected one is shown, all in one
        // transaction.
        for (Fragment tab : tabs) {
            if (tab != null) {
                transaction.hide(tab);
            }
        }
        // A tab's fragment is created and added only on its first selection. Later selections just
        // show the same fragment, which keeps its state.
        if (tabs[position] == null) {
            tabs[position] = createTab(position);
            transaction.add(R.id.main_container, tabs[position]);
        }
        // commitAllowingStateLoss lets a switch made after the state is saved go through without
        // throwing, at the cost of that change possibly being lost on restore.
        transaction.show(tabs[position]).commitAllowingStateLoss();
        // BaseFragment loads once its tab is visible; as a pager would, tell the fragment it is.
        tabs[position].setUserVisibleHint(true);
    }

    @Override
    public void onTabUnselected(int position) {
    }

    @Override
    public void onTabReselected(int position) {
    }

    /**
     * Example: position 3 gives StudyFragment. Position 5, or any other value not listed, falls to
     * the default and gives ModuleMineFrg.
     */
    private Fragment createTab(int position) {
        switch (position) {
            case 0:
                return new ModuleSongFrg();
            case 1:
                return new ModuleStoryFrg();
            case 2:
                return new ModuleCartoonFrg();
            case 3:
                return new StudyFragment();
            case 4:
                return new SearchFragment();
            default:
                return new ModuleMineFrg();
        }
    }
}
