/*
 * Loads the GIF list for this fragment's tag and splits it into pages of 8, each page a GridView
 * in a ViewPager with a circle page indicator. A tap on any grid cell passes its GifCellModel to
 * the listener taken in onAttach, and onDetach clears that listener. Each cell shows the drawable
 * whose name is the GIF name with "gif" replaced by "png".
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cytavo.official.R;
import com.cytavo.official.cache.im.gif.GifCellModel;
import com.cytavo.official.cache.im.util.GifUtils;
import com.cytavo.official.widget.pageindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class GifFragment extends Fragment implements AdapterView.OnItemClickListener {

    public static final String EXT_GIF = "gif";
    public static final String EXT_PNG = "png";
    /**
     * A float, so that in setupPager the division is not integer division and Math.ceil can round
     * up a partial page.
     */
    public static final float GRID_PAGE_SIZE = 8;

    public interface GifSelectListener {
        void onGifSelected(GifCellModel gif);
    }

    /**
     * Set in onAttach and cleared in onDetach, so a click after detach is dropped.
     */
    private GifSelectListener listener;
    private ArrayList<GifCellModel> gifs;
    private int pageCount;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity is checked first, then the parent fragment. If neither implements the
        // interface, attaching throws.
        if (getActivity() instanceof GifSelectListener) {
            listener = (GifSelectListener) getActivity();
        } else if (getParentFragment() instanceof GifSelectListener) {
            listener = (GifSelectListener) getParentFragment();
        } else {
            throw new IllegalArgumentException(activity
                    + " must implement interface " + GifSelectListener.class.getSimpleName());
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment tag selects which GIF set is loaded. This runs before onCreateView builds
        // the pages from the list.
        gifs = GifUtils.getGifs(getActivity(), getTag());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gif_fragment, container, false);

        ViewPager pager = (ViewPager) view.findViewById(R.id.gif_pager);
        setupPager(pager);

        CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.gif_pager_indicator);
        indicator.setViewPager(pager);
        // With zero or one page there is nothing to swipe, so the indicator is hidden but keeps
        // its space.
        indicator.setVisibility(pageCount <= 1 ? View.INVISIBLE : View.VISIBLE);

        return view;
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each grid's adapter returns items from its own page slice, so the position is relative
        // to that page.
        GifCellModel gif = (GifCellModel) parent.getItemAtPosition(position);
        if (listener != null) {
            listener.onGifSelected(gif);
        }
    }

    private void setupPager(ViewPager pager) {
        // A null list is treated as empty, giving pageCount 0 and a pager with no pages.
        if (gifs == null) {
            gifs = new ArrayList<GifCellModel>();
        }
        // E.g. 17 GIFs: 17 / 8.0 = 2.125, rounded up to 3 pages.
        pageCount = (int) Math.ceil(gifs.size() / GRID_PAGE_SIZE);
        List<View> pages = new ArrayList<View>();
        for (int i = 0; i < pageCount; i++) {
            GridView grid = (GridView) LayoutInflater.from(getActivity()).inflate(R.layout.gif_grid, null);
            grid.setAdapter(new GifGridAdapter(i));
            grid.setOnItemClickListener(this);
            pages.add(grid);
        }
        pager.setAdapter(new GifPagerAdapter(pages));
    }

    /**
     * 每一页GridView的Adapter
     */
    private class GifGridAdapter extends BaseAdapter {

        private ArrayList<GifCellModel> items = new ArrayList<>();

        public GifGridAdapter(int pageIndex) {
            // Uses 8, the same as GRID_PAGE_SIZE. E.g. page 2 of 17 GIFs: start 16, end 24 clamped
            // to 17, giving 1 item.
            int start = pageIndex * 8;
            int end = start + 8;
            if (end > gifs.size()) {
                end = gifs.size();
            }
            // The slice is copied into items, so the adapter keeps its own list of this page's
            // models.
            items.addAll(gifs.subList(start, end));
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GifItemHolder holder;
            // New cells are inflated and given a holder; recycled cells reuse the holder stored in
            // their tag.
            if (null == convertView) {
                View convertView1 = LayoutInflater.from(getActivity()).inflate(R.layout.gif_item, null);
                holder = new GifItemHolder(convertView1);
                convertView1.setTag(holder);
                convertView = convertView1;
            } else {
                holder = (GifItemHolder) convertView.getTag();
            }

            String jpg = items.get(position).name;
            // String.replace changes every "gif" in the name, not just the extension, and looks up
            // a drawable of that name in the app package. A result of 0 means no such drawable.
            int id = getResources().getIdentifier(
                    jpg.replace(EXT_GIF, EXT_PNG),
                    "drawable", getActivity().getPackageName());
            // Icon and text are set only when the drawable exists.
            if (id != 0) {
                holder.icon.setImageResource(id);
                holder.desc.setText(items.get(position).desc);
            }
            return convertView;
        }
    }

    /**
     * 多页GridView的ViewPager Adapter
     */
    private static class GifPagerAdapter extends PagerAdapter {

        /**
         * The page views are built once in setupPager and reused for every position.
         */
        private List<View> pages;

        public GifPagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself is returned as the key object, which is why isViewFromObject
            // compares by identity.
            container.addView(pages.get(position), 0);
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    static class GifItemHolder {

        public ImageView icon;
        public TextView desc;

        public GifItemHolder(View view) {
            if (this.icon == null) {
                this.icon = (ImageView) view.findViewById(R.id.gif_icon);
            }
            if (this.desc == null) {
                this.desc = (TextView) view.findViewById(R.id.gif_desc);
            }
        }
    }

}
