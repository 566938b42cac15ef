package com.melnodex.child.storyhd.tablet.pvideo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.play.controller.PlayerControllerFactory;
import com.melnodex.base.log.Logger;
import com.melnodex.child.storyhd.tablet.utils.NetworkStateUtil;
import com.melnodex.core.utils.JsonUtils;
import com.melnodex.common.util.StringUtils;
import com.melnodex.video.api.url.ApiUrl;
import com.melnodex.video.api.url.HttpRequest;
import com.melnodex.video.api.url.RequestManager;
import com.melnodex.video.data.BeanList;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.data.json.CommonBeanConverter;
import com.melnodex.video.data.json.ObjectPageParser;
import com.melnodex.video.player.model.PlayList;
import com.melnodex.video.ui.ad.AdBannerView;
import com.melnodex.video.ui.ad.SmallAdBannerView;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc:竖屏视频播放页
 */
public class PortraitVideoActivity extends SwipeBackActivity {
    /**
     * Intent extra keys. pid and rootId default to 0 when absent, and pid must be positive for an
     * explicit target to count.
     */
    private static final String EXTRA_PID = "PARAM_SEARCH_PID";
    private static final String EXTRA_BEAN = "PARAM_SEARCH_BEAN";
    private static final String EXTRA_FR_PATH = "PARAM_SEARCH_FR_PATH";
    private static final String EXTRA_ROOT_ID = "PARAM_SEARCH_ROOT_ID";

    private static final String EXTRA_FROM_HIS = "PARAM_FROM_HIS";//从历史页面跳转过来

    private int pid;
    private CommonBean currentBean;
    private String frPath;
    private int rootId;
    private int episode;

    /**
     * Passes no extras, so onCreate takes the saved play list path. SINGLE_TOP reuses an instance
     * already on top instead of stacking another.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PortraitVideoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    private boolean fromHistory;

    private int historyPid;

    private CommonBean playingBean;

    private RelativeLayout adContainer;
    private AdBannerView adController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portrait_video);
        // From Lollipop on, content draws under a transparent status bar; applyStatusBarMargin
        // then pushes the ad container below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        Intent intent = getIntent();
        if (intent != null) {
            pid = intent.getIntExtra(EXTRA_PID, 0);
            currentBean = intent.getParcelableExtra(EXTRA_BEAN);
            frPath = intent.getStringExtra(EXTRA_FR_PATH);
            rootId = intent.getIntExtra(EXTRA_ROOT_ID, 0);
            fromHistory = intent.getBooleanExtra(EXTRA_FROM_HIS, false);
        }

        initViews();

        // Three start paths. An explicit bean with a positive pid loads the list and jumps to that
        // bean. Entry from history with network rebuilds pid and target from the player's current
        // state. Otherwise the player's saved play list is shown with no request.
        if (hasTargetBean()) {
            loadVideos(0);
        } else if (isFromHistory() && NetworkStateUtil.isNetworkReady()) {
            frPath = PlayerControllerFactory.getInstance().getParentBean()
                                                          .fromPath;
            pid = PlayerControllerFactory.getInstance().getParentId();
            // historyPid stays 0 when the player has no current bean.
            if (PlayerControllerFactory.getInstance().getCurrentBean() != null) {
                historyPid = PlayerControllerFactory.getInstance().getCurrentBean()
                                                                  .tableId;
            }

            loadVideos(0);
        } else {
            loadCurrentPlayer();
        }
    }

    //从历史页面进入
    private boolean isFromHistory() {
        return fromHistory;
    }

    private VerticalViewPager viewPager;

    private void initViews() {
        getSwipeBackLayout().setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        viewPager = (VerticalViewPager) findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        pagerAdapter = new VideoPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps two pages on each side alive, so neighbouring fragments already exist before a
        // swipe.
        viewPager.setOffscreenPageLimit(2);


        adContainer = (RelativeLayout) findViewById(R.id.portrait_ad_container);
        applyStatusBarMargin(adContainer);
        adController = new SmallAdBannerView(this, adContainer);
    }

    /**
     * Reads the platform status_bar_height dimen. The margin is applied only for heights between 1
     * and 199 pixels. Any failure, including layout params that are not ConstraintLayout params,
     * leaves the layout unchanged.
     */
    private void applyStatusBarMargin(View view) {
        try {
            int statusBarHeight = 0;
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            if(statusBarHeight>0 && statusBarHeight<200){
                // 广告区域下移到状态栏下方
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
                layoutParams.topMargin = statusBarHeight;
                view.setLayoutParams(layoutParams);
            }
        } catch (Exception ignore) {
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        adController.onPagePause();
        // Screen-on is held only while in the foreground, paired with onResume.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adController.onPageResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private boolean hasTargetBean() {
        return pid > 0 && currentBean != null;
    }

    private BeanList<CommonBean> beanList = new BeanList<>();

    /**
     * Both the network result and the cache result feed onDataLoaded with this page number.
     */
    private void loadVideos(int pageNo) {
        HttpRequest r = ApiUrl.buildListRequest(pageNo, "" + pid);
        RequestManager.getInstance().execute(r, new JsonSuccessCallback(this, pageNo), true, new JsonCallback(this, pageNo), new NetworkErrorCallback(this), false);
    }

    /**
     * Appends one page, then stops at the first bean whose tableId matches the target. Otherwise
     * it requests the next page. After the last page with no match, currentBean goes to the front
     * and index 0 is shown. Example: pages of 20 and 20, match at overall index 27, so the scan
     * covers 20..39 and shows 27.
     */
    final void onDataLoaded(JSONObject jsonObject, int pageNo) {
        String cdnUrl = JsonUtils.optString(jsonObject, "cdnhost", "");
        // playingBean is parsed once, from the first response, and only on the explicit-bean path.
        if (hasTargetBean() && playingBean == null) {
            try {
                CommonBeanConverter converter = CommonBeanConverter.forBaseUrl(cdnUrl);
                playingBean = converter.parseBean(jsonObject);
                playingBean.fromPath = frPath;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        CommonBeanConverter converter = CommonBeanConverter.forBaseUrl(cdnUrl);
        BeanList<CommonBean> beans = new ObjectPageParser<CommonBean>().parsePage(jsonObject, "data", converter, null, null);
        // Only newly appended entries are scanned; earlier pages already failed to match.
        int insertInd = beanList.size();
        beanList.addAll(beans);
        for (int i = insertInd; i < beanList.size(); i++) {
            if (getTargetId() == beanList.get(i).tableId) {
                persistPlayState(i);
                showPage(i);
                return;
            }
        }
        if (beans.hasMore()) {
            loadVideos(pageNo + 1);
        } else {
            //如果当前数据没找到并且已经加载完毕，将当前数据做一次头处理
            if (currentBean != null) {
                beanList.add(0, currentBean);
            }
            persistPlayState(0);
            showPage(0);
        }
    }

    private void persistPlayState(int i) {
        // Only the explicit-bean path rewrites the player's play list; the other paths leave it as
        // it is.
        if (hasTargetBean()) {
            PlayerControllerFactory.getInstance().setPlayList(playingBean, beanList, i);
        }
    }

    /**
     * Returns -1 when neither an explicit bean nor a history entry applies.
     */
    private int getTargetId() {
        if (hasTargetBean()) {
            return currentBean.tableId;
        }
        if (isFromHistory()) {
            return historyPid;
        }
        return -1;
    }

    /**
     * The adapter gets its own list, so later appends to beanList do not change its items until
     * the next showPage.
     */
    private void showPage(int i) {
        BeanList<CommonBean> copyList = new BeanList<>();
        copyList.appendAllWithFlag(beanList, false);
        pagerAdapter.replaceItems(copyList);
        viewPager.setCurrentItem(i);
    }

    private VideoPagerAdapter pagerAdapter;

    /**
     * Each page fragment captures frPath, pid, rootId and episode as they are when it is created.
     */
    class VideoPagerAdapter extends FragmentStatePagerAdapter {
        BeanList<CommonBean> items = new BeanList<>();

        public VideoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return PVideoViewFrg.newInstance(position, items.get(position), frPath, pid, rootId, episode);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public void replaceItems(BeanList<CommonBean> newBeans) {
            items.clear();
            items.appendAll(newBeans);
            notifyDataSetChanged();
        }
    }
    ///////////////////////////////////////////////////////////////////////////
    // 播放器基础功能
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 加载播放器保存的播放剧集
     */
    public void loadCurrentPlayer(){
        // With no saved play list the pager stays empty.
        PlayList list = PlayerControllerFactory.getInstance().getPlayList();
        if (list == null) {
            return;
        }
        CommonBean bean = list.current;
        if (bean != null) {
            // Falls back to "UNKNOWN" when the bean has no fromPath.
            frPath = StringUtils.isEmpty(bean.fromPath) ? "UNKNOWN" : bean.fromPath;
            pid = bean.tableId;

            if (bean != null  && !TextUtils.isEmpty(bean.cover)) {
                try {
                    // 尝试将封面的第一集，作为第几集显示
                    episode = Integer.parseInt(bean.cover);
                } catch (Exception e) {
                    Logger.info("TAG", "exception: " + e);
                }
            }
        }

        // The PlayList is used directly as the adapter items, and its index restores the selected
        // page.
        pagerAdapter.replaceItems(list);
        viewPager.setCurrentItem(list.getIndex());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PVideoViewFrg.releaseUrl();
    }
}
