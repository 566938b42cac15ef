/*
 * Abstract list adapter that holds an item list, created on first need, and an optional BeanFilter
 * that screens items entering through insert, add, addAll, setItems and appendItems. Subclasses
 * supply getView and may use getInflater, itemBinder and clickListener while rendering. add,
 * addAll, setItems, appendItems and clear call refresh so the bound ListView redraws. The insert
 * and remove methods only change the list and leave notifying to the caller. The filter applies
 * only to later additions; items already held are not rechecked.
 */
package com.melnodex.video.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.melnodex.child.storyhd.App;
import com.melnodex.core.interfaces.BeanFilter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseItemAdapter<T> extends BaseAdapter
{
    public static interface ItemViewBinder<T>
    {
        public abstract void bind(View view, T t);
    }


    protected ItemViewBinder<T> itemBinder;
    protected View.OnClickListener clickListener;
    public int position;
    protected List<T> items;
    /**
     * Null means every item is accepted; filterItem and filterList both treat it that way.
     */
    private BeanFilter<T> filter;
    protected ListView listView;
    private Context context;

    public BaseItemAdapter(Context context)
    {
        this.context = context;
    }

    public void setItemBinder(ItemViewBinder<T> itemBinder)
    {
        this.itemBinder = itemBinder;
    }

    public void setClickListener(View.OnClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    public void setFilter(BeanFilter<T> filter)
    {
        this.filter = filter;
    }

    @Override
    public int getCount()
    {
        return items != null ? items.size() : 0;
    }

    @Override
    public final T getItem(int i)
    {
        if(items != null && i >= 0 && i < items.size())
            return items.get(i);
        else
            return null;
    }

    public final boolean removeAt(int i)
    {
        if(items != null && i >= 0 && i < items.size())
        {
            items.remove(i);
            return true;
        } else
        {
            return false;
        }
    }

    public final boolean remove(T item)
    {
        if(items != null)
            return items.remove(item);
        else
            return false;
    }

    /**
     * Scans from index 0 and removes only the first match, returning at once so the changed
     * indices are never walked. The matcher is called without a null check once the list has
     * items.
     */
    public final boolean removeFirstMatch(BeanFilter<T> matcher)
    {
        if(items == null)
        {
            return false;
        } else
        {
            for(int i = 0; i < items.size(); i++)
                if(matcher.matches(items.get(i)))
                {
                    items.remove(i);
                    return true;
                }

            return false;
        }
    }

    public final boolean removeAtBounded(int i)
    {
        if(items != null && i >= 0 && i < items.size())
        {
            items.remove(i);
            return true;
        } else
        {
            return false;
        }
    }

    public void insert(T item, int i)
    {
        // A rejected item is dropped silently, before the list is even created.
        if(filterItem(item) == null)
            return;
        if(items == null)
            items = new ArrayList<>();
        // An index equal to the size appends at the end, and an out-of-range index such as -1 or
        // size+1 also appends instead of throwing.
        if(i >= 0 && i <= items.size())
            items.add(i, item);
        else
            items.add(item);
    }

    public void insert(List<T> list, int i)
    {
        if(items == null)
            items = new ArrayList<>();
        // Unlike the single-item insert, this creates the list even when nothing passes the
        // filter.
        List<T> filtered = filterList(list);
        if(i >= 0 && i <= items.size())
            items.addAll(i, filtered);
        else
            items.addAll(filtered);
    }

    public void add(T item)
    {
        if(filterItem(item) != null)
        {
            if(items == null)
                items = new ArrayList<>();
            items.add(item);
            refresh();
        }
    }

    public void addAll(T array[])
    {
        if(array == null || array.length == 0)
            return;
        else
            addAll(toList(array));
    }

    public void addAll(List<T> list)
    {
        List<T> filtered = filterList(list);
        // filterList returns a new list, possibly empty, so refresh runs even when nothing was
        // added.
        if(filtered != null)
        {
            if(items == null)
                items = new ArrayList<>();
            items.addAll(filtered);
            refresh();
        }
    }

    public void clear()
    {
        if(items != null)
            items.clear();
        refresh();
    }

    public final void removeAll(List<T> list)
    {
        if(items == null)
        {
            return;
        } else
        {
            items.removeAll(list);
            return;
        }
    }

    public final boolean contains(T item)
    {
        if(items == null)
            return false;
        return items.contains(item);
    }

    /**
     * Creates the list on first access so callers can change the returned live list directly.
     * Changes made that way skip the filter and refresh.
     */
    public final List<T> getItems()
    {
        if(items == null)
            items = new ArrayList<>();
        return items;
    }

    public final void setItems(T array[])
    {
        if(array == null)
            return;
        else
            setItems(toList(array));
    }

    private List<T> toList(T array[])
    {
        ArrayList<T> arraylist = new ArrayList<>(array.length);
        for(T item : array)
            arraylist.add(item);

        return arraylist;
    }

    public void setItems(List<T> list)
    {
        // Replaces the list with a new filtered copy, so later changes to the caller's list don't
        // reach the adapter. For example, 5 items given with 2 rejected reports 3 to
        // onCountChanged.
        items = filterList(list);
        if(items != null)
            onCountChanged(items.size());
        refresh();
    }

    public void appendItems(List<T> list)
    {
        List<T> filtered = filterList(list);
        if(filtered == null)
            return;
        if(items == null)
            items = filtered;
        else
            items.addAll(filtered);
        refresh();
    }

    public final ListView getListView()
    {
        return listView;
    }

    public void setListView(ListView listview)
    {
        listView = listview;
        // Expects a non-null ListView and attaches this adapter to it at once.
        listView.setAdapter(this);
    }

    @Override
    public final long getItemId(int i)
    {
        // Ids are just positions, so an item's id shifts when items are inserted or removed before
        // it.
        return i;
    }

    @Override
    public abstract View getView(int i, View view, ViewGroup viewgroup);

    public void refresh()
    {
        notifyDataSetChanged();
    }

    private LayoutInflater inflater;

    public LayoutInflater getInflater()
    {
        // Built once and cached. With a null context it falls back to App.getContext().
        if(inflater == null)
            if(context != null)
                inflater = LayoutInflater.from(context);
            else
                inflater = LayoutInflater.from(App.getContext());
        return inflater;
    }

    private T filterItem(T item)
    {
        if(filter != null && !filter.matches(item))
            return null;
        else
            return item;
    }

    /**
     * Returns a new list in the input's order, empty for null or empty input.
     */
    private List<T> filterList(List<T> list)
    {
        List<T> filtered = new ArrayList<>();
        if(list != null && list.size() > 0)
        {
            for(T item : list)
            {
                if(filter != null && !filter.matches(item))
                    continue;
                filtered.add(item);
            }
        }
        return filtered;
    }

    /**
     * Hook that setItems calls with the post-filter count; it does nothing by default.
     */
    public void onCountChanged(int i)
    {
    }
}
