/*
 * Keeps the app's favorites in memory as a lazily created singleton backed by RecordDao tables. It
 * holds per-kind lists for music, story, animation and picture favorites, a home list that starts
 * with five category header beans followed by saved entries, and id maps for favorites and
 * downloads. The constructor loads everything, installs a PlaybackHandler and starts a
 * DownloadThread, which shares cacheStack, beanById, downloadedIds and handler through package
 * access. Adding, removing and loading keep the matching header's count and bannerUrl in step with
 * its list, and getCategoryBean finds headers by fixed position, so the header order in
 * getHomeItems must stay as it is.
 */
package com.melnodex.child.storyhd.favorite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.base.database.RecordDao;
import com.melnodex.child.storyhd.db.DatabaseManager;
import com.melnodex.child.storyhd.db.download.DownCollHelper;
import com.melnodex.child.storyhd.tablet.utils.PlaybackHandler;
import com.melnodex.common.util.StringUtils;
import com.melnodex.base.file.CacheKeys;
import com.melnodex.base.prefs.Preferences;
import com.melnodex.video.AppInfo;
import com.melnodex.video.data.BeanList;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.download.CachePaths;
import com.melnodex.video.storage.StorageManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

@SuppressLint("UseSparseArrays")
public class FavoriteManager {
    private static FavoriteManager inst;
    /**
     * Set of tableIds known to be downloaded; only key presence is checked, and the value written
     * is always 1.
     */
    HashMap<Integer, Integer> downloadedIds = new HashMap<>();

    HashMap<Integer, Integer> favoriteIds = new HashMap<>();

    /**
     * Cached lists from the favorite table: music is_music=1, story 0, animation 4, picture 5;
     * homeItems holds the five headers plus is_music 3, 6, 7 and 8 rows.
     */
    BeanList<CommonBean> musicFavorites, storyFavorites, homeItems, animFavorites, pictureFavorites, pendingList;
    // 待下载队列
    Stack<CommonBean> cacheStack = new Stack<>();
    /**
     * Maps tableId to the bean pushed for download, filled by cacheBean and
     * DownloadThread.queuePending and read by findBean.
     */
    HashMap<Integer, CommonBean> beanById = new HashMap<>();

    /**
     * Receives the download thread's finish and error messages.
     */
    Handler handler;
    /**
     * Static and assigned in getInstance before the constructor runs, because construction queries
     * it at once.
     */
    static RecordDao dataStore;

    public CommonBean findBean(int id) {
        if (beanById.containsKey(id)) {
            return beanById.get(id);
        }
        return null;
    }

    /**
     * getHomeItems runs first to create the headers the load methods and loadRecent update, and
     * the handler is set before startPreload so the new thread can post to it.
     */
    private FavoriteManager() {
        getHomeItems();
        getMusicFavorites();
        getStoryFavorites();
        getAnimFavorites();
        getPictureFavorites();
        loadRecent();
        setHandler(new PlaybackHandler());
        startPreload();
    }

    /**
     * Also builds a new instance when dataStore is null, which reloads every list from the store.
     */
    public synchronized static FavoriteManager getInstance() {
        if (inst == null || dataStore == null) {
            dataStore = RecordDao.getInstance();
            inst = new FavoriteManager();
        }

        return inst;
    }

    /**
     * While the grade_first_show preference is true, or absent since it defaults to true, nothing
     * is over the limit. Otherwise more than 3 items in any kind list, or homeItems above 5,
     * meaning at least one saved entry after the five headers, returns true.
     */
    public boolean isOverLimit() {
        if (Preferences.getBoolean("grade_first_show", true)) {
            return false;
        }
        return musicFavorites.size() > 3 || storyFavorites.size() > 3
                || homeItems.size() > 5 || animFavorites.size() > 3
                || pictureFavorites.size() > 3;
    }

    /**
     * The cover text 最近收听 marks a bean already recorded as recent, so a repeat call returns false
     * without saving. Otherwise the recent header (category 9) gets its count raised and its
     * banner set, and the bean is saved to the recent table carrying that marker.
     */
    public boolean addRecent(CommonBean abook) {
        if ("最近收听".equals(abook.cover)) {
            return false;
        }
        CommonBean e = getCategoryBean(9);
        e.count++;
        e.bannerUrl = AppInfo.getString(R.string.recent) + ":" + abook.title;

        abook.cover = "最近收听";
        return dataStore.saveBean("melnodex_story_recent_table", abook);
    }

    /**
     * The header is reset before the store is cleared, so it changes even if clearRecent returns
     * false.
     */
    public boolean clearRecent() {
        CommonBean e = getCategoryBean(9);
        e.count = 0;
        e.bannerUrl = AppInfo.getString(R.string.just_cleared);

        return dataStore.clearRecent();
    }

    /**
     * A null query leaves the recent header unchanged and returns null; otherwise the header count
     * becomes the row count.
     */
    public BeanList<CommonBean> loadRecent() {
        BeanList<CommonBean> beans = dataStore.query("melnodex_story_recent_table", null);
        if (beans == null)
            return null;

        CommonBean e = getCategoryBean(9);
        e.count = beans.size();
        e.bannerUrl = AppInfo.getString(R.string.recent) + e.count + AppInfo.getString(R.string.shou);
        return beans;
    }

    /**
     * Looks headers up by position, matching the order getHomeItems adds them: 9 to index 0, 10 to
     * 1, 11 to 2, 17 to 3, 20 to 4; any other id returns null.
     */
    public CommonBean getCategoryBean(int categoryId) {

        if (homeItems == null) {
            getHomeItems();
        }

        if (categoryId == 9) {
            return homeItems.get(0);
        } else if (categoryId == 10) {
            return homeItems.get(1);
        } else if (categoryId == 11) {
            return homeItems.get(2);
        } else if (categoryId == 17) {
            return homeItems.get(3);
        } else if (categoryId == 20) {
            return homeItems.get(4);
        }

        return null;

    }

    /**
     * Sums the counts of headers 1 to 4, leaving out the recent header, then adds one per saved
     * entry after the five headers; 10 or more is enough. Example: counts 3, 2, 1, 0 give 6, and
     * homeItems of size 9 adds 4, so the total is 10 and the result is true.
     */
    public boolean hasEnoughItems() {
        if (homeItems == null) {
            getHomeItems();
        }

        if (homeItems == null || homeItems.size() < 5)
            return false;

        int total = 0;
        for (int i = 1; i < 5; ++i) {
            total += homeItems.get(i).count;
        }

        total += homeItems.size() - 5;

        if (total < 10) {
            return false;
        }
        return true;

    }

    /**
     * Built once; later calls return the same list. Each header's method field holds the category
     * id getCategoryBean maps.
     */
    public List<CommonBean> getHomeItems() {
        if (homeItems != null) {
            return homeItems;
        }
        homeItems = new BeanList<CommonBean>();

        // 历史
        CommonBean history = new CommonBean();
        history.title = AppInfo.getString(R.string.recent);
        history.method = 9;
        homeItems.add(history);

        CommonBean song = new CommonBean();
        song.title = AppInfo.getString(R.string.download_song);
        song.method = 10;
        homeItems.add(song);

        CommonBean story = new CommonBean();
        story.title = AppInfo.getString(R.string.download_story);
        story.method = 11;
        homeItems.add(story);

        CommonBean anim = new CommonBean();
        anim.title = AppInfo.getString(R.string.download_ani);
        anim.method = 17;
        homeItems.add(anim);

        CommonBean picture = new CommonBean();
        picture.title = AppInfo.getString(R.string.download_picture);
        picture.method = 20;
        homeItems.add(picture);

        // The is_music values 3, 6, 7 and 8 are the same numbers addFavorite writes to likeCount
        // for methods 1, 15, 18 and 29.
        List<CommonBean> list = dataStore.query("melnodex_story_favorite_table", "is_music=3 or is_music=6 or is_music=7 or is_music=8");
        if (list != null) {
            // 该渠道下隐藏部分条目
            if (TextUtils.equals("hot", AppInfo.getChannel())) {
                for (CommonBean cb : list) {
                    if (cb.tableId != 10000039 && cb.tableId != 10000040 && cb.tableId != 10000041)
                        homeItems.add(cb);
                }
            } else {
                homeItems.addAll(list);
            }

            for (int i = 0; i < list.size(); ++i) {
                CommonBean b = list.get(i);
                b.favorite = true;
                favoriteIds.put(b.tableId, 1);
            }
        }
        return homeItems;
    }

    /**
     * add to favorite
     */
    public boolean addFavorite(Activity act, CommonBean bean) {
        // Beans with method 1, 15, 18 or 29 get likeCount 3, 6, 7 or 8, join homeItems and are
        // saved here and again at the end. Other beans are routed by likeCount: 1 music, 4
        // animation, 5 picture, 0 story, each updating its header's count and banner. Any other
        // likeCount joins no list but is still marked favorite and saved.
        if (bean.method == 1) {
            bean.likeCount = 3;
            dataStore.saveBean("melnodex_story_favorite_table", bean);
            homeItems.add(bean);
        } else if (bean.method == 15) {
            bean.likeCount = 6;
            dataStore.saveBean("melnodex_story_favorite_table", bean);
            homeItems.add(bean);
        } else if (bean.method == 18) {
            bean.likeCount = 7;
            dataStore.saveBean("melnodex_story_favorite_table", bean);
            homeItems.add(bean);
        } else if (bean.method == 29) {
            bean.likeCount = 8;
            dataStore.saveBean("melnodex_story_favorite_table", bean);
            homeItems.add(bean);
        } else if (bean.likeCount == 1) {
            CommonBean c = getCategoryBean(10);
            musicFavorites.add(bean);
            c.bannerUrl = AppInfo.getString(R.string.just_download_song) + bean.title;
            c.count = musicFavorites.size();
        } else if (bean.likeCount == 4) {
            CommonBean c = getCategoryBean(17);
            animFavorites.add(bean);
            c.bannerUrl = AppInfo.getString(R.string.just_download_ani) + bean.title;
            c.count = animFavorites.size();
        } else if (bean.likeCount == 5) {
            CommonBean c = getCategoryBean(20);
            pictureFavorites.add(bean);
            c.bannerUrl = AppInfo.getString(R.string.just_download_picture) + bean.title;
            c.count = pictureFavorites.size();
        } else if (bean.likeCount == 0) {
            CommonBean c = getCategoryBean(11);
            storyFavorites.add(bean);
            c.bannerUrl = AppInfo.getString(R.string.just_download_story) + bean.title;
            c.count = storyFavorites.size();
        }

        favoriteIds.put(bean.tableId, 1);
        // cover is overwritten with a fixed tag text before the final save.
        bean.cover = "我收藏的";
        return dataStore.saveBean("melnodex_story_favorite_table", bean);

    }

    /**
     * Returns a new BeanList filled by addAll from the cached list, not the cached list itself;
     * the other get methods do the same.
     */
    public BeanList<CommonBean> getMusicFavorites() {
        BeanList<CommonBean> beans = new BeanList<CommonBean>();
        beans.addAll(loadMusicFavorites());
        return beans;
    }

    /**
     * Queries once and caches; a null result becomes an empty list. Each row is marked favorite,
     * rows with downloadCount 1 are recorded as downloaded, and the music header (category 10)
     * shows the total.
     */
    public List<CommonBean> loadMusicFavorites() {
        if (musicFavorites != null) {
            return musicFavorites;
        }
        musicFavorites = dataStore.query("melnodex_story_favorite_table", "is_music=1");
        if (musicFavorites == null) {
            musicFavorites = new BeanList<CommonBean>();
        }

        for (int i = 0; i < musicFavorites.size(); ++i) {
            CommonBean b = musicFavorites.get(i);
            b.favorite = true;
            favoriteIds.put(b.tableId, 1);
            if (b.downloadCount == 1) {
                downloadedIds.put(b.tableId, 1);
            }

        }

        CommonBean e = getCategoryBean(10);
        e.bannerUrl = "您收藏了" + musicFavorites.size() + "首儿歌";
        e.count = musicFavorites.size();

        return musicFavorites;
    }

    public BeanList<CommonBean> getAnimFavorites() {
        BeanList<CommonBean> beans = new BeanList<CommonBean>();
        beans.addAll(loadAnimFavorites());
        return beans;
    }

    /**
     * Same steps as loadMusicFavorites for is_music=4 rows and the animation header (category 17).
     */
    private List<CommonBean> loadAnimFavorites() {
        if (animFavorites != null) {
            return animFavorites;
        }
        animFavorites = dataStore.query("melnodex_story_favorite_table", "is_music=4");
        if (animFavorites == null) {
            animFavorites = new BeanList<CommonBean>();
        }

        for (int i = 0; i < animFavorites.size(); ++i) {
            CommonBean b = animFavorites.get(i);
            b.favorite = true;
            favoriteIds.put(b.tableId, 1);
            if (b.downloadCount == 1) {
                downloadedIds.put(b.tableId, 1);
            }
        }

        CommonBean e = getCategoryBean(17);
        e.bannerUrl = "您收藏了" + animFavorites.size() + "首动画";
        e.count = animFavorites.size();

        return animFavorites;
    }

    public BeanList<CommonBean> getPictureFavorites() {
        BeanList<CommonBean> beans = new BeanList<CommonBean>();
        beans.addAll(loadPictureFavorites());
        return beans;
    }

    /**
     * Same steps for is_music=5 rows and the picture header (category 20).
     */
    private BeanList<CommonBean> loadPictureFavorites() {
        if (pictureFavorites != null) {
            return pictureFavorites;
        }
        pictureFavorites = dataStore.query("melnodex_story_favorite_table", "is_music=5");
        if (pictureFavorites == null) {
            pictureFavorites = new BeanList<CommonBean>();
        }

        for (int i = 0; i < pictureFavorites.size(); ++i) {
            CommonBean b = pictureFavorites.get(i);
            b.favorite = true;
            favoriteIds.put(b.tableId, 1);
            if (b.downloadCount == 1) {
                downloadedIds.put(b.tableId, 1);
            }
        }

        CommonBean e = getCategoryBean(20);
        e.bannerUrl = "您收藏了" + pictureFavorites.size() + "本绘本";
        e.count = pictureFavorites.size();

        return pictureFavorites;
    }

    public BeanList<CommonBean> getStoryFavorites() {
        BeanList<CommonBean> beans = new BeanList<CommonBean>();
        beans.addAll(loadStoryFavorites());
        return beans;
    }

    /**
     * Same steps for is_music=0 rows and the story header (category 11).
     */
    public List<CommonBean> loadStoryFavorites() {
        if (storyFavorites != null) {
            return storyFavorites;
        }

        storyFavorites = dataStore.query("melnodex_story_favorite_table", "is_music=0");
        if (storyFavorites == null) {
            storyFavorites = new BeanList<CommonBean>();
        }
        for (int i = 0; i < storyFavorites.size(); ++i) {
            CommonBean b = storyFavorites.get(i);
            b.favorite = true;
            favoriteIds.put(b.tableId, 1);
            if (b.downloadCount == 1) {
                downloadedIds.put(b.tableId, 1);
            }
        }

        CommonBean e = getCategoryBean(11);
        e.bannerUrl = "您收藏了" + storyFavorites.size() + "首故事";
        e.count = storyFavorites.size();
        return storyFavorites;
    }


    private void delete(List<CommonBean> list, CommonBean b) {
        delete(list, b, true);
    }

    /**
     * Matches by tableId, not identity, and removes the first match; the break is needed because
     * indices shift after remove while sz stays fixed. Any exception, such as one from a null
     * list, is swallowed and downloadedIds is then left unchanged.
     */
    private void delete(List<CommonBean> list, CommonBean b, boolean rmfile) {
        try {
            int sz = list.size();
            for (int i = 0; i < sz; ++i) {
                CommonBean t = list.get(i);
                if (t.tableId == b.tableId) {
                    list.remove(i);
                    break;
                }
            }

            downloadedIds.remove(b.tableId);
        } catch (Exception e) {

        }

        // 删除文件
        if (rmfile) {
            // Uses the bean's fileMark, so tableId 42 with fileMark 0 and extension mp3 maps to
            // name 42-0 in the saved directory; a missing file is ignored.
            String filename = b.tableId + "-" + b.fileMark;
            String filepath = CachePaths.getSavedPath(filename, getFileExtension(b));
            File f = new File(filepath);
            if (f.exists()) {
                f.delete();
            }
        }
    }

    /**
     * remove from favorite
     */
    public boolean removeFavorite(CommonBean bean) {
        // Removal from homeItems keeps the file; removal from the kind list chosen by likeCount
        // also deletes it. Beans with likeCount 3, 6, 7 or 8 only leave homeItems. The favorite id
        // and the table row are removed in every case.
        delete(homeItems, bean, false);

        if (bean.likeCount == 1) {
            CommonBean c = getCategoryBean(10);
            delete(musicFavorites, bean);
            c.count = musicFavorites.size();
            c.bannerUrl = "您下载了" + c.count + "首儿歌";
        } else if (bean.likeCount == 0) {
            CommonBean c = getCategoryBean(11);
            delete(storyFavorites, bean);
            c.count = storyFavorites.size();
            c.bannerUrl = "您下载了" + c.count + "首故事";
        } else if (bean.likeCount == 4) {
            CommonBean c = getCategoryBean(17);
            delete(animFavorites, bean);
            c.count = animFavorites.size();
            c.bannerUrl = "您下载了" + c.count + "首动画";
        } else if (bean.likeCount == 5) {
            CommonBean c = getCategoryBean(20);
            delete(pictureFavorites, bean);
            c.count = pictureFavorites.size();
            c.bannerUrl = "您收藏了" + c.count + "本绘本";
        }

        favoriteIds.remove(bean.tableId);
        return dataStore.deleteById("melnodex_story_favorite_table", bean.tableId);
    }

    /**
     * Writes the result into bean.downloadCount as well as returning it.
     */
    public boolean isDownloaded(CommonBean bean) {
        if (downloadedIds.containsKey(bean.tableId)) {
            bean.downloadCount = 1;
        } else {
            bean.downloadCount = 0;
        }
        return bean.downloadCount == 1;
    }

    /**
     * Refreshes bean.favorite from favoriteIds before returning it.
     */
    public boolean isFavorite(CommonBean bean) {
        bean.favorite = favoriteIds.containsKey(bean.tableId);
        return bean.favorite;
    }

    /**
     * Names the entry tableId_v plus version, so tableId 42 at version 3 gives 42_v3 in the
     * directory chosen by getCacheType.
     */
    public static String getCachePath(CommonBean b) {
        return CacheKeys.buildPath(StorageManager.getOrCreateDir(getCacheType(b)), b.tableId
                + "_v" + b.version);
    }

    private static int getCacheType(CommonBean bean) {
        // groupType 1 selects directory type 21; every other value selects 12.
        return bean.groupType == 1 ? 21
                : 12;
    }

    /**
     * Records the id only; downloadCount and the stored row are left as they are.
     */
    public void markAsDownloaded(CommonBean b) {
        downloadedIds.put(b.tableId, 1);
    }

    /**
     * Adds the bean as a favorite first if needed, which saves it with the favorite cover tag. A
     * category with a positive tableId then replaces cover with that id as text and copies its
     * groupType, after that save. The bean is then stored through the media helper, pushed for
     * DownloadThread and registered in beanById, and its adLoadState listener, if present, gets an
     * item event with 0, 0.
     */
    public void cacheBean(Activity act, CommonBean category, CommonBean bean, DownCollHelper.CollType ct) {
        boolean isFavorite = isFavorite(bean);

        if (!isFavorite) {
            addFavorite(act, bean);
        }

        if (category != null && category.tableId > 0) {
            bean.cover = category.tableId + "";
            bean.groupType = category.groupType;
            DatabaseManager.getInstance().getDownCollHelper().addIfAbsent(category, ct);
        }

        // 添加到下载待处理列表
        DatabaseManager.getInstance().getMediaHelper().insert(bean);
        cacheStack.push(bean);
        beanById.put(bean.tableId, bean);
        if (bean.adLoadState != null) {
            bean.adLoadState.onItemEvent(0, 0, bean);
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Defaults to aac and uses mp4 for likeCount 4, but a play URL containing mp3 anywhere
     * overrides both: a likeCount 4 bean whose URL ends in .mp3 gets mp3.
     */
    public String getFileExtension(CommonBean bean) {
        String ext = "aac";

        if (bean.likeCount == 4)
            ext = "mp4";

        String url = bean.pickPlayUrl();
        if (!StringUtils.isEmpty(url) && url.indexOf("mp3") != -1) {
            ext = "mp3";
        }

        return ext;
    }

    /**
     * Each call starts another DownloadThread on the same manager; the constructor calls it once.
     */
    public void startPreload() {
        new DownloadThread(this).start();
    }


}
