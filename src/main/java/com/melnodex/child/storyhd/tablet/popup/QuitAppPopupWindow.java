/*
 * A full-screen quit confirmation that may show an ad. getInstance stores the activity used for
 * button drawables and ad links and builds one shared instance; each time the popup is shown,
 * onAfterShow picks the title and either loads the ad cover with a fresh click listener or hides
 * it. OK runs the confirm listener and then dismisses; cancel only dismisses.
 */
package com.melnodex.child.storyhd.tablet.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.ads.UmengHelper;
import com.melnodex.child.storyhd.base.BasePopupWindow;
import com.melnodex.child.storyhd.data.QuitAdManager;
import com.melnodex.child.storyhd.route.LinkRouter;
import com.melnodex.common.util.StringUtils;
import com.melnodex.ui.util.DrawableUtil;
import com.melnodex.ui.util.ViewFinder;
import com.melnodex.ui.widget.DuoImageView;
import com.melnodex.video.AppInfo;
import com.melnodex.video.config.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class QuitAppPopupWindow extends BasePopupWindow implements View.OnClickListener {
    private static Activity activity;
    private static QuitAppPopupWindow instance;

    public static QuitAppPopupWindow getInstance(Activity a) {
        // Set on every call and before the instance is built, so later reads of activity see the
        // latest caller.
        activity = a;
        if (instance == null) {
            instance = new QuitAppPopupWindow(a);
        }
        return instance;
    }

    private QuitConfirmListener confirmListener;

    /**
     * Stays on the shared instance across shows; onClick still null-checks it because it may never
     * have been set.
     */
    public QuitAppPopupWindow setConfirmListener(@NonNull QuitConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    private QuitAppPopupWindow(Context context) {
        super(context, LayoutInflater.from(context).inflate(
                R.layout.tablet_popup_window_quit_app, null),
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        super.setupPopup();
    }

    private TextView titleView = null;
    private DuoImageView adCover = null;

    @Override
    protected void bindViews(View root) {
        ViewFinder holder = new ViewFinder(root);
        adCover = (DuoImageView) holder.find(R.id.ad_cover_iv);
        titleView = (TextView) holder.find(R.id.title_tv);
        styleButton(holder, "bg_quit_btn_2", R.id.btn_cancel, "再玩玩");
        styleButton(holder, "bg_quit_btn_1", R.id.btn_ok, "退出");
    }

    /**
     * Gives a text view a state-list background from the named drawable, its label and this click
     * handler; setBackground exists from API 16, and older versions use setBackgroundDrawable.
     */
    private void styleButton(ViewFinder holder, String resStr, int viewID, String text) {
        TextView btn = (TextView) (holder.find(viewID));
        StateListDrawable drawable = DrawableUtil.getStateListDrawable(
                activity, resStr);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            btn.setBackground(drawable);
        } else {
            btn.setBackgroundDrawable(drawable);
        }
        btn.setText(text);
        btn.setOnClickListener(this);
    }

    /**
     * Covers are cached in memory and on disk and drawn with rounded corners of radius 8.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .displayer(new RoundedBitmapDisplayer(8)).cacheOnDisk(true).build();

    @Override
    protected void onAfterShow() {
        QuitAdManager.QuitAd ad = QuitAdManager.getInstance().getQuitAd();
        // The ad needs a non-null entry and a channel that is not the one named here, not
        // preinstalled and not OEM; otherwise the plain title shows and the cover is hidden.
        if (ad != null && !TextUtils.equals("hisense", AppInfo.UMENG_CHANNEL)
                && !AppInfo.isPreinstallChannel() && !AppInfo.isOemChannel()) {
            titleView.setText("小乐猜你喜欢");
            adCover.setVisibility(View.VISIBLE);
            ImageUtils.displayImage(ad.imageUrl, adCover, imageOptions, 0);
            // A show event tagged with the ad's link is reported each time the ad is displayed.
            UmengHelper.reportEvent("quit_ad", "show_" + ad.link);
            // Replacing the listener on each show keeps clicks tied to the ad currently displayed.
            adCover.setOnClickListener(new QuitAdClickListener(this, ad));
        } else {
            titleView.setText("确定要退出吗？");
            adCover.setVisibility(View.GONE);
        }

    }

    /**
     * Empty links are ignored, and the popup stays open after an ad click.
     */
    void openAdLink(QuitAdManager.QuitAd item) {
        if (!StringUtils.isEmpty(item.link)) {
            LinkRouter.open(activity, item.link);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;

            case R.id.btn_ok:
                // The confirm listener runs before dismiss(); other clicked ids do nothing here.
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                dismiss();
                break;
        }
    }

    public interface QuitConfirmListener {
        void onConfirm();
    }


}
