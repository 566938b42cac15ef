/*
 * Starts audio playback for a chapter list by filling the shared PlayState fields, sending a
 * "melnodex.child.storyhd.play" broadcast, queuing a history entry and reporting an event.
 * withActivity stores the Activity in a static field and returns the single instance, so it must
 * be called before any play method. A method returns early without doing anything when that
 * Activity is null.
 */
package com.melnodex.child.storyhd.play;

import android.app.Activity;
import android.content.Intent;

import com.melnodex.base.util.ToastUtil;
import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.ads.UmengHelper;
import com.melnodex.child.storyhd.data.history.HistoryDataMgr;
import com.melnodex.child.storyhd.tablet.utils.LaunchUtil;
import com.melnodex.child.storyhd.tablet.utils.NetworkStateUtil;
import com.melnodex.ui.widget.duodialog.DialogButton;
import com.melnodex.ui.widget.duodialog.DuoDialog;
import com.melnodex.video.AppInfo;
import com.melnodex.video.data.BeanList;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.data.PlayConfig;

import java.util.List;

public class PlayLauncher {
    /**
     * Static, so the Activity from the latest withActivity call is used by every caller.
     */
    private static Activity activity;
    private static PlayLauncher instance = new PlayLauncher();

    /**
     * Only records the picture-story bean, its parent and request type 19 in PlayState; nothing is
     * stored when the index is out of range or the developer-option check fails.
     */
    public void playFromList(List<CommonBean> cbl, int index, CommonBean mParentBean) {
        if (cbl == null || index < 0 || index >= cbl.size()) {
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        final CommonBean cb = cbl.get(index);
        // Returns false after showing a dialog when the system destroys activities on leave.
        if (checkDeveloperOption()) {
            PlayState.mPictureStoryBean = cbl.get(index);
            PlayState.mPictureStoryParentBean = mParentBean;
            PlayState.mRequestType = 19;
        }
    }
    //播放（章节列表）
    public void playChapters(BeanList<CommonBean> chapters, CommonBean book,
                             int index) {
        if (chapters == null) {
            ToastUtil.showLong("数据错误，无法播放");
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (chapters != null && index >= 0 && index < chapters.size()) {
            CommonBean bean = chapters.get(index);
        }
        // Shown once per process and only on a mobile network.
        showTrafficTip();

        // PlayState is filled before the broadcast so anything reacting to it sees the new list
        // and index.
        PlayState.mChapterList = chapters;
        PlayState.mIndex = index;
        PlayState.mRequestType = 4;
        // With a null book the book-related fields keep whatever values they had from the previous
        // play.
        if (book != null) {
            PlayState.mBookId = book.tableId;
            PlayState.mCurBook = book;
            PlayState.mTotalCount = book.count;
            PlayState.mBookTitle = book.title;
            PlayState.mType = book.category;
            PlayState.mDigest = book.keyTag;
        }
        Intent intent = new Intent("melnodex.child.storyhd.play");
        activity.sendBroadcast(intent);

        // book is passed even when null.
        HistoryDataMgr.Ins.enqueue(book, index, chapters);

        if (book != null) {
            UmengHelper.reportEvent("PlaySrc", "" + book.method);
        }
    }



    private boolean checkDeveloperOption() {
        if (LaunchUtil.isAlwaysFinishActivities()) {
            // Uses the static activity field, so the dialog belongs to the Activity from the last
            // withActivity call.
            DuoDialog.create(activity, R.id.common_dialog).show(
                    "提示", "请关闭'开发者选项'中'不保留活动'功能，再尝试播放",
                    new DialogButton[]{new DialogButton("取消 ", null),
                            new DialogButton("设置 ", new SettingsClickListener(this))});
            return false;
        }

        return true;
    }



    private void showTrafficTip() {
        if (PlayConfig.PLAY_MOBILE_TIP || !NetworkStateUtil.isMobile()) {
            return;
        }
        ToastUtil.show(AppInfo.getString(R.string.toast_traffic_tips));

        // Setting the flag stops the toast from appearing again.
        PlayConfig.PLAY_MOBILE_TIP = true;
    }

    private Activity getActivity() {
        return activity;
    }

    /**
     * Overwrites the shared Activity and returns the one shared instance.
     */
    public static PlayLauncher withActivity(Activity activity) {
        PlayLauncher.activity = activity;
        return instance;
    }
}
