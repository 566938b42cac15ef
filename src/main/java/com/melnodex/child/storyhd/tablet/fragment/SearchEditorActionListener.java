/*
 * Starts a search from the soft keyboard. Only the IME search action calls searchByInput with the
 * text view and returns true to consume the event; any other action returns false, so default
 * handling runs.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** 输入法搜索按钮。 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {
  final SearchFragment fragment;

  SearchEditorActionListener(SearchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      fragment.searchByInput(view);
      return true;
    }
    return false;
  }
}
