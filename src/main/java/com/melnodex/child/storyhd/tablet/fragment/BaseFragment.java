/*
 * Base fragment that inflates the layout a subclass names and defers loadData until the view
 * exists and the fragment is visible to the user. tryLoad is called both from onCreateView and
 * from setUserVisibleHint(true), so whichever of the two comes last starts the load. dataLoaded is
 * set before loadData runs and nothing here clears it, so each instance loads at most once. The
 * host Activity is captured in onAttach for subclasses to use.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public abstract class BaseFragment extends Fragment {

    protected String title = "";
    protected Activity activity;

    protected int id;

    protected abstract void initViews();

    protected View rootView;


    /**
     * Returns this so the id and title can be set in the same expression that creates the
     * fragment.
     */
    public BaseFragment setIdAndTitle(int id, String title){
        this.id = id;
        this.title = title;
        return this;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity)context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void loadData();

    /**
     * viewCreated, visibleToUser and dataLoaded together gate tryLoad, and loading needs all three
     * conditions to be met.
     */
    public boolean viewCreated;
    public boolean dataLoaded;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null root creates the view with no parent, so the root's XML layout
        // params are not applied.
        rootView = inflater.inflate(getLayoutId(), null);
        if(rootView != null){
            initViews();

            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (null != parent){
                parent.removeAllViewsInLayout();
            }
            viewCreated = true;
            // Covers the case where the visible hint arrived before the view existed.
            tryLoad();
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected boolean visibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            visibleToUser = true;
            onUserVisible();
        } else {
            visibleToUser = false;
            onUserHidden();
        }

    }

    protected void onUserHidden() {

    }

    protected void onUserVisible() {
        tryLoad();
    }

    protected void tryLoad() {
        // With the view created, visible and not yet loaded, this passes once, and every later
        // call finds dataLoaded true and does nothing.
        if(viewCreated && visibleToUser && !dataLoaded){
            // The flag is set before loadData so that a call to tryLoad from inside loadData
            // cannot start a second load.
            dataLoaded = true;
            loadData();
        }
    }


    public int getFragmentId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Only valid after onCreateView has assigned rootView.
     */
    protected View findView(@IdRes int id){
        return rootView.findViewById(id);
    }

    public void showToast(String text){
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
