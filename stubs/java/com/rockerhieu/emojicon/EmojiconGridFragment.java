/*
 * Stand-in for the rockerhieu emojicon library's EmojiconGridFragment (not served under this package):
 * one page of the emoji keyboard, a grid of the category's emoji.
 */
package com.rockerhieu.emojicon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.rockerhieu.emojicon.emoji.Emojicon;

public class EmojiconGridFragment extends Fragment {

    private static final String ARG_EMOJIS = "emojis";

    /** Implemented by the activity that receives a tapped emoji (as in the library). */
    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    public static EmojiconGridFragment newInstance(Emojicon[] emojicons) {
        String[] emojis = new String[emojicons.length];
        for (int i = 0; i < emojicons.length; i++) {
            emojis[i] = emojicons[i].getEmoji();
        }
        Bundle args = new Bundle();
        args.putStringArray(ARG_EMOJIS, emojis);
        EmojiconGridFragment fragment = new EmojiconGridFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(inflater.getContext());
        grid.setNumColumns(7);
        // Each cell is a plain text row showing the platform's emoji glyph, where the library
        // draws each emoji through its own emoji views and images.
        grid.setAdapter(new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1,
                getArguments().getStringArray(ARG_EMOJIS)));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (getActivity() instanceof OnEmojiconClickedListener) {
                    ((OnEmojiconClickedListener) getActivity()).onEmojiconClicked(
                            Emojicon.fromChars((String) parent.getItemAtPosition(position)));
                }
            }
        });
        return grid;
    }
}
