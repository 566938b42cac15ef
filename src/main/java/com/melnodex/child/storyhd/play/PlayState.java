/*
 * Holds the current playback state as public static fields shared across the app: the current
 * book, chapter and video lists with their indexes, and book details. Callers write the fields
 * directly with no synchronization; the getters check index bounds before reading a list.
 * restoreFromRecent loads book details from a recent-play entry.
 */
package com.melnodex.child.storyhd.play;

import android.app.Activity;

import com.melnodex.child.storyhd.data.DownloadTask;
import com.melnodex.child.storyhd.data.RecentBean;
import com.melnodex.video.data.CommonBean;

import java.util.ArrayList;
import java.util.List;

public class PlayState {
    /** 是否正在播放 */
    public static boolean mPlaying = false;
    /** 使用PlayState的Activity */
    public static Activity mActivity = null;

    public static int mPlayMode = 0;// 播放模式
    public static int mVideoPlayMode = 0;// 视频播放模式
    /** 当前书籍 */
    public static CommonBean mCurBook;
    /** 当前章节索引、当前视频索引 */
    public static int mIndex = -1, mVideoIndex;
    // 章节列表、视频列表
    public static List<CommonBean> mChapterList;
    public static List<CommonBean> mVideoList;

    /** 当前播放类型 */
    public static int mType = 0;
    /** 说明信息 */
    public static String mDigest = "";

    public static int mTotalCount = 0;// 当前章节最大数目
    public static String mBookTitle; //本书名
    public static String mArtist;//作者名

    /** 下面这几个参数保存书籍的详情 */
    public static int mRid; // 资源ID
    public static int mBookId; // 书籍的ID
    public static int mRequestType = 0;// 请求类型
    public static List<Integer> mErrorList = new ArrayList<Integer>();// 所有错误数据列表

    public static CommonBean mVideoParentBean,mPictureStoryParentBean,mPictureStoryBean;

    /** 根据章节生成下载记录 */
    public static DownloadTask buildRecord(CommonBean src) {
        // Needs mCurBook to be non-null; book id and type come from the current state, not from
        // src.
        DownloadTask ret = new DownloadTask(mBookId, src.tableId, mCurBook.title, src.title,
                0, 0, 0, "", 0, "", src.subtitle, src.episodeCount, mType);
        return ret;
    }

    /** 获取当前章节名字 */
    public static String getIndexText() {

        // Uses the raw index, so the first chapter (index 0) reads "第0回" and the unset value -1
        // reads "第-1回".
        String str = "第" + mIndex + "回";
        return str;
    }

    /** 获取当前章节的id，没有当前章节时返回-1 */
    public static int getCurrentBookId() {
        // Returns the current chapter's tableId, or -1 when no chapter is selected.
        CommonBean cb = getCurrentChapter();
        if (cb == null) {
            return -1;
        }
        return cb.tableId;
    }


    /**
     * 获取播放的每回
     */
    public static CommonBean getCurrentChapter() {
        // Index -1, a null list or an index at or past the list size all give null.
        if (PlayState.mIndex >= 0 && PlayState.mChapterList != null && PlayState.mIndex < PlayState.mChapterList.size()) {
            return PlayState.mChapterList.get(PlayState.mIndex);
        }

        return null;
    }
    /**
     * 获取视频
     */
    public static CommonBean getCurrentVideo() {
        // Same bounds rule as for chapters, applied to the video list and index.
        if (PlayState.mVideoIndex >= 0 && PlayState.mVideoList != null && PlayState.mVideoIndex < PlayState.mVideoList.size()) {
            return PlayState.mVideoList.get(PlayState.mVideoIndex);
        }

        return null;
    }
    /** 历史中和最近播放中跳转到指定播放位置 */
    public static void restoreFromRecent(RecentBean src) {
        if (src == null) {
            return;
        }

        // The list is cleared while mIndex is set below, so getCurrentChapter returns null until a
        // new chapter list is assigned.
        mChapterList = null;
        // mRid and mBookId both take tableId2.
        mRid = src.tableId2;
        mBookId = src.tableId2;
        mIndex = src.rid;
        mCurBook = src;
        mType = src.category;
        mDigest = src.keyTag;
        mTotalCount = src.count;
        mBookTitle = src.title;
        mArtist = src.subtitle;
    }

}
