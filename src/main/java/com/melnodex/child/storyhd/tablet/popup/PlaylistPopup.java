/*
 * Singleton popup listing the chapters of the current playback. When first created from an
 * Activity, it registers PlaylistPlayerListener with MainPlayController, and each getInstance call
 * overwrites appContext. onAfterShow fills the adapter from PlayState.mChapterList and scrolls to
 * the current index. A row tap restarts playback from that row, and refreshItem redraws single
 * visible rows when the listener changes them.
 */
package com.melnodex.child.storyhd.tablet.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melnodex.base.log.Logger;
import com.melnodex.child.storyhd.App;
import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.base.BasePopupWindow;
import com.melnodex.child.storyhd.play.PlayLauncher;
import com.melnodex.child.storyhd.play.PlayState;
import com.melnodex.child.storyhd.tablet.adapter.PlayListAdapter;
import com.melnodex.child.storyhd.tablet.player.MainPlayController;
import com.melnodex.video.data.BeanList;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.player.model.PlayerEvents;

public class PlaylistPopup extends BasePopupWindow implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TAG = "PlaylistWnd";
	private ListView listView;

	PlayListAdapter adapter;

	private View contentLayout;

	private static PlaylistPopup instance;

	private PlayerEvents.PlayerEventListener playerListener = new PlaylistPlayerListener(this);

	CommonBean currentBook;
	/**
	 * Gives the content layout a click listener that does nothing, so taps on the content area are
	 * handled there.
	 */
	private View.OnClickListener clickListener = new NoOpClickListener();
	private static Context appContext;

	private class NoOpClickListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {

		}
	}


	/**
	 * The player listener is registered only when the instance is first created, and only if that
	 * context is an Activity; later calls just replace appContext.
	 */
	public static PlaylistPopup getInstance(Context context) {
		if (instance == null) {
			instance = new PlaylistPopup(App.getContext());
			if(context instanceof Activity){
				MainPlayController.getInstance((Activity) context).invoke(instance.playerListener);
			}
		}
		appContext = context;
		return instance;
	}

	@SuppressLint("InflateParams")
	private PlaylistPopup(Context context) {
		super(context, LayoutInflater.from(context).inflate(
				R.layout.tablet_popup_window_play_list, null),
				(int)context.getResources().getDimension(
						R.dimen.tablet_play_list_popup_layout_width),
				(int)context.getResources().getDimension(
						R.dimen.tablet_play_list_popup_layout_height));

		super.setupPopup();
		appContext = context;
	}

	@Override
	protected void showAtCenter(View parent) {
		// Centres the popup horizontally under parent: a 600-wide parent and a 400-wide popup give
		// an x offset of 100.
		showAsDropDown(parent, (parent.getWidth() - getWidth()) / 2,
				(int)appContext.getResources().getDimension(
						R.dimen.tablet_play_list_popup_offset));
	}


	@Override
	protected void initContent(View contentView) {
		contentLayout = contentView.findViewById(R.id.tablet_pop_content_layout);
		contentLayout.setOnClickListener(clickListener);

		listView = (ListView) contentView.findViewById(R.id.tablet_data_view);
		adapter = new PlayListAdapter(appContext);
		adapter.setClickListener(PlaylistPopup.this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

	}

	@Override
	protected final void onAfterShow() {
		// A null or empty chapter list keeps the previous items and currentBook.
		if (PlayState.mChapterList != null && PlayState.mChapterList.size() != 0) {
			BeanList<CommonBean> list = new BeanList<>();
			for(CommonBean bean : PlayState.mChapterList){
				// The adapter holds the CommonBean.copyOf results, and PlaylistPlayerListener
				// changes isDownloaded on these entries.
				list.add(CommonBean.copyOf(bean));
			}
			adapter.setItems(list);
			listView.setSelection(PlayState.mIndex);
			currentBook = PlayState.mCurBook;
		}
	}

	protected final void scrollToCurrent() {
		listView.setSelection(PlayState.mIndex);
	}

	@Override
	public void onClick(View v) {

	}


	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// Restarts with hasMore false at the tapped index. appContext is cast to Activity, so the
		// last getInstance caller must have passed one.
		BeanList<CommonBean> list = new BeanList<>();
		list.addAll(adapter.getItems());
		list.setHasMore(false);
		PlayLauncher.withActivity((Activity)appContext).playChapters(list, PlayState.mCurBook, i);
	}

	protected void refreshItem(int index) {
		// Only rows on screen are redrawn: with the first visible row at 5, index 7 is child 2,
		// and getView rebinds that view in place.
		int first = listView.getFirstVisiblePosition();
		int last = listView.getLastVisiblePosition();
		if (index < first || index > last)
			return;
		try {
			View v = listView.getChildAt(index - first);
			if (v != null)
				adapter.getView(index, v, listView);
		} catch (Exception e) {
			// A failed rebind is only logged, so the row keeps its old look until the list
			// redraws.
			Logger.e(TAG, "更新进度失败");
		}
	}

}
