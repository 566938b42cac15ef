/*
 * Coordinates native ad loading across several ad positions, each wrapped in an AdSlot backed by a
 * Baidu, GDT or Pangolin loader. loadAds first serves a ready ad; otherwise it asks every
 * available slot of the highest priority to load at once. AdSlotCallback adds each result to
 * readyAds and calls onSlotResult. That method delivers the first success or, once every active
 * slot has failed, falls back to backup ads or the priority-1 primary slot. Slots drop out after
 * maxFail failures until AdHandler resets them. getInstance shares one manager per combination of
 * position ids.
 */
package com.melnodex.video.ad;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.melnodex.base.log.Logger;
import com.melnodex.base.util.CollectionUtil;
import com.melnodex.child.storyhd.App;
import com.melnodex.child.storyhd.ads.UmengHelper;
import com.melnodex.child.storyhd.data.gson.PosIdBean;
import com.melnodex.video.ad2.AdItem;
import com.melnodex.video.ad2.AdLoadListener;
import com.melnodex.video.ad2.GdtAdItem;
import com.melnodex.video.data.AdPlatform;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdManager {

    public final static String TAG = AdManager.class.getSimpleName();

    private static HashMap<String, AdManager> instances = new HashMap<>();

    enum AdStatus {
        LOAD(0),
        SUCC(1),
        SHOW(2),
        FAIL(-1);

        int code;

        AdStatus(int c){
            code = c;
        }
    }

    public class AdSlot {
        int maxFail;
        int failCount;
        AdStatus status;
        /**
         * The primary slot (priority 1) is always available. Other slots drop out once failCount
         * reaches maxFail (with maxFail 5, after the fifth failure) until AdHandler clears the
         * count.
         */
        public boolean isAvailable(){
            return priority ==1 || failCount < maxFail;
        }

        public String getPosId() {
            return posId;
        }

        public void setPosId(String posId) {
            this.posId = posId;
        }

        public int getShowCount() {
            return showCount;
        }

        public void incrementShowCount (){
            showCount ++;
        }

        AdPlatform srcType;
        String posId;
        /**
         * Counts the fail resets AdSlotCallback has scheduled, and is copied into each loaded item
         * as its slot index.
         */
        int showCount;
        int priority;

        /**
         * Stays at Integer.MAX_VALUE unless the config gives a positive reset time; AdSlotCallback
         * converts it to milliseconds using long arithmetic.
         */
        int failResetMinutes = Integer.MAX_VALUE;

        int maxRetry;

        public void applyConfig(PosIdBean posIdBean) {
            maxFail = posIdBean.getFail();
            posId = posIdBean.getPosid();
            srcType = posIdBean.getSrcType();

            if(posIdBean.getFailreset() > 0){
                failResetMinutes = posIdBean.getFailreset();
            }

            maxRetry = posIdBean.getMaxRetry();
            priority = posIdBean.getPriority();
        }

        AdLoader provider;

        public AdSlot(AdLoader provider){

            showCount = 0;
            // These defaults are replaced by applyConfig, which the AdManager constructor calls
            // for every slot it creates.
            maxFail = 5;
            maxRetry = 3;
            this.provider = provider;
        }
    }


    HashMap<String, AdSlot> slots;

    List<AdItem> readyAds;

    List<AdItem> backupAds;
    List<AdSlot> activeSlots;
    private AdSlot primarySlot;

    Handler handler;
    private AdLoadListener callback;

    /**
     * The context isn't used. A manager built earlier for the same key is returned unchanged,
     * keeping its original config.
     */
    public static AdManager getInstance(Context context, List<PosIdBean> posIds) {

        String key = buildKey(posIds);
        if (instances.get(key) == null) {
            AdManager manager = new AdManager(posIds);
            instances.put(key, manager);
        }

        return instances.get(key);
    }

    /**
     * Joins position ids without a separator, so ["p1", "p2"] gives "p1p2".
     */
    private static String buildKey(List<PosIdBean> posIds){

        StringBuilder sb = new StringBuilder();
        for(PosIdBean pidb: posIds){
            sb.append(pidb.getPosid());
        }
        return sb.toString();
    }

    public AdManager(List<PosIdBean> posIds) {
        slots = new HashMap<>();
        handler = new AdHandler(this);
        readyAds = new ArrayList<>();
        backupAds = new ArrayList<>();
        activeSlots = new ArrayList<>();

        for(int i = 0; i<posIds.size(); i++){
            PosIdBean pidb = posIds.get(i);
            AdSlot slot = null;
            // Only BAIDU, GDT and TOUTIAO get a slot; any other source type leaves slot null, and
            // that entry is skipped.
            switch(pidb.getSrcType()){
                case BAIDU:
                    slot = new AdSlot(BaiduAdProvider.getInstance(pidb.getAppid(), pidb.getPosid()));
                    break;
                case GDT:
                    slot = new AdSlot(GdtAdProvider.getInstance(pidb.getAppid(), pidb.getPosid()));
                    break;
                case TOUTIAO:
                    slot = new AdSlot(PangolinAdLoader.getInstance(pidb.getAppid(), pidb.getPosid()));
                    break;
            }
            if(slot != null) {
                slot.applyConfig(pidb);
                // A priority-1 slot is kept apart as the fallback and is not put in slots; if
                // several have priority 1, the last one wins.
                if(slot.priority == 1){
                    primarySlot = slot;
                }else {
                    slots.put(pidb.getPosid(), slot);
                }
            }
        }

    }

    public void loadAds(AdLoadListener callback) {

        // Replaces any earlier listener, so only the latest caller receives results.
        this.callback = callback;

        // A ready ad left over from an earlier round is served at once, without starting a new
        // load.
        if(!CollectionUtil.isEmpty(readyAds)){
            showNextAd();
            return;
        }

        List<AdSlot> avails = selectSlots();
        // With no available non-primary slot, go straight to the backup ads or the primary slot.
        if(CollectionUtil.isEmpty(avails)){
            loadFromPrimary();
            return;
        }

        for(int i =0; i<avails.size(); i++){
            AdSlot slot = avails.get(i);
            // All selected slots load in parallel, and each reports through its own
            // AdSlotCallback.
            slot.provider.load(new AdSlotCallback (this, slot));
        }
    }

    /**
     * Keeps only the available slots of the highest priority found and marks them LOAD; for
     * example, priorities 2, 3 and 3 select both priority-3 slots. The returned list is the shared
     * activeSlots field.
     */
    private List<AdSlot> selectSlots(){
        activeSlots.clear();
        int hiPri = -1;
        for(AdSlot l: slots.values()){

            if(!l.isAvailable())
                continue;

            if(hiPri < l.priority){
                hiPri = l.priority;
                activeSlots.clear();
                activeSlots.add(l);
            }else if(hiPri == l.priority){
                activeSlots.add(l);
            }
        }
        for(AdSlot slot: activeSlots){
            slot.status = AdStatus.LOAD;
        }
        return activeSlots;
    }

    void onSlotResult(AdSlot slot){
        if(CollectionUtil.isEmpty(activeSlots)){
            return;
        }

        // Once one slot has been shown, later results from this round are ignored here, but their
        // items stay in readyAds for the next loadAds.
        for(AdSlot s: activeSlots){
            if(s.status == AdStatus.SHOW)
                return;
        }

        // The first success marks its slot SHOW and serves the head of readyAds.
        if(slot.status == AdStatus.SUCC){
            slot.status = AdStatus.SHOW;
            showNextAd();
            return;
        }

        // A slot still loading means the round isn't settled; the fallback runs only when every
        // active slot has failed.
        for(AdSlot s: activeSlots){
            if(s.status == AdStatus.LOAD)
                return;
        }

        loadFromPrimary();
    }

    private void loadFromPrimary() {
        // Backup ads take precedence over loading the primary slot; with neither available, the
        // listener gets onFail(0).
        if(!CollectionUtil.isEmpty(backupAds)){
            showBackupAd();
            return;
        }

        if(primarySlot == null){
            if(callback != null)
                callback.onFail(0);
            return;
        }

        primarySlot.provider.load(new LoadListener(this, primarySlot));
    }

    final void showBackupAd() {
        if (callback == null) {
            return;
        }
        if (CollectionUtil.isEmpty(backupAds)) {

            callback.onFail(0);
        } else {
            // Report, deliver, then remove the head, so items are served first in, first out; with
            // no listener the item stays queued.
            reportShow(backupAds.get(0));
            callback.onLoaded(backupAds.get(0));
            backupAds.remove(0);
        }
    }

    private void showNextAd() {
        if (callback == null) {
            return;
        }
        if (CollectionUtil.isEmpty(readyAds)) {

            callback.onFail(0);
        } else {
            reportShow(readyAds.get(0));
            callback.onLoaded(readyAds.get(0));
            readyAds.remove(0);
        }
    }

    /**
     * Every shown item is counted by type. Items with priority above zero also report a success
     * and a retry event whose value records the slot index (index 2 gives "from_2"), plus the eCPM
     * level for GDT items.
     */
    private void reportShow(AdItem adItem) {
        Logger.debug("AD_DEMO","展示的广告类型是:"+ adItem.getSourceName());

        UmengHelper.reportEvent("native_ext_type",adItem.getSourceName() + adItem.getLabel());

            if (adItem.getPriority() > 0) {
                UmengHelper.reportNativeExtSuccessOnce();
                Map<String, String> map = new HashMap<>();
                String key = adItem.getSourceName() + adItem.getLabel();
                map.put(key, "from_" + adItem.getSlotIndex());
                Logger.info("AD_DEMO", "展示的广告（友盟统计）：" + "type: " + key
                    + " retryTime: " + adItem.getSlotIndex());

                MobclickAgent.onEvent(App.getContext(),
                    "native_ext_retry", map);

                reportEcpm(adItem);
            }
    }

    private void reportEcpm(AdItem adItem) {
        if(!(adItem instanceof GdtAdItem)) return;
        GdtAdItem gdtAdItem = (GdtAdItem) adItem;
        String ecpm = gdtAdItem.getNativeAd().getECPMLevel();
        if(TextUtils.isEmpty(ecpm)) return;
        UmengHelper.reportEcpmEvent("native_gdt_ecpm",adItem.getLabel(),ecpm);
    }


    /**
     * 释放资源
     */
    public void release() {
        // Clearing the listener first keeps pending results from reaching the old caller. Only
        // loaders in slots are released, and the primary slot's loader is not in that map.
        callback = null;
        if (slots == null || slots.isEmpty()) {
            return;
        }
        for (AdSlot managerList : slots.values()) {
            AdLoader provider = managerList.provider;
            if (provider == null) {
                continue;
            }
            provider.release();
        }
    }

}
