package com.melnodex.child.storyhd.tablet.pvideo;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.SeekBar;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;
import com.melnodex.base.log.Logger;
import com.melnodex.video.config.ClickUtils;
import com.melnodex.video.config.TimeUtils;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final PVideoViewFrg fragment;

    ProgressSeekListener(PVideoViewFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        AliPlayer player = fragment.getPlayer();
        if (player == null) {
            return;
        }
        float duration = player.getDuration();
        // The bar value is scaled to a time: progress 250 of max 1000 with duration 60000 gives
        // 15000.
        String currPos = TimeUtils.formatTime((int) (progress * duration / seekBar.getMax()));
        String totalPos = TimeUtils.formatTime((int) duration);

        String s = String.format("%s  /  %s", currPos, totalPos);

        SpannableString ss = new SpannableString(s);
        int end = s.length();
        int strat = end - totalPos.length();

        // Stepping back three characters from the start of the total lands on the slash in the
        // separator. The dim color therefore covers the slash and the total, and the smaller size
        // applies to the slash alone.
        strat -= 3;

        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#99ffffff")), strat, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);           // 设置文字颜色
        ss.setSpan(new RelativeSizeSpan(0.7f), strat, strat + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);       // 设置第一个文字的大小

        fragment.progressText.setText(ss);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        fragment.isTrackingTouch = true;
        fragment.setSeekBarPressed(true);
        fragment.progressGroup.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        final AliPlayer player = fragment.getPlayer();
        // When isNotFastClick rejects the release, no seek happens. The pressed state, the
        // visibility of the groups and the tracking flag are still reset below.
        if (ClickUtils.isNotFastClick("PVideoView-onStopTrackingTouch", 500L) && player != null) {
            float duration = player.getDuration();
            int seekTime = (int) (seekBar.getProgress() * duration / seekBar.getMax());
            String info = String.format("%s/%s", TimeUtils.formatTime(seekTime), TimeUtils.formatTime((int) duration));
            Logger.info("TAG", "调整进度2：" + info);
            fragment.progressText.setText(info);
            player.seekTo(seekTime, IPlayer.SeekMode.Inaccurate);
            player.start();
        }
        Logger.info("TAG", "onStopTrackingTouch");
        fragment.setSeekBarPressed(false);
        fragment.contentGroup.setVisibility(View.VISIBLE);
        fragment.progressGroup.setVisibility(View.GONE);
        fragment.isTrackingTouch = false;
    }
}
