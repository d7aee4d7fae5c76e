/*
 * Builds the tab by inflating fragment_new_list and inserting a RecyclerView as its first child,
 * backed by a NewsFeedAdapter created with the scene argument. The adapter's listener only ever
 * reveals the empty view. bindAds gets an empty list and requestAds does nothing, so no ad slots
 * appear. currentPage is public and starts at 0; this class never changes it.
 */
package com.app.booster.ui.hot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;

import java.util.ArrayList;

import app.ad.NewsFeedAdapter;

// One news tab: a list fed by the content feed; while the feed brings no items, the empty state shows.
public class NewsListFragment extends Fragment {
    private static final String KEY_CHANNEL = "channel_id";
    private static final String KEY_SCENE = "scene";

    public int currentPage = 0;
    private NewsFeedAdapter adapter;

    public static NewsListFragment newInstance(int channelId, String scene) {
        Bundle args = new Bundle();
        args.putInt(KEY_CHANNEL, channelId);
        args.putString(KEY_SCENE, scene);
        NewsListFragment fragment = new NewsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_new_list, container, false);
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // Without arguments, or without the scene key, the adapter gets the default given here.
        adapter = new NewsFeedAdapter(getActivity(), this, getArguments() == null ? "" : getArguments().getString(KEY_SCENE, ""));
        list.setAdapter(adapter);
        // Inserting at index 0 at full size places the list before the empty view inside the root.
        root.addView(list, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View empty = root.findViewById(R.id.emptyView);
        // The listener only sets the empty view visible and never hides it, so once shown it stays
        // for this view's lifetime.
        adapter.setListener(() -> empty.setVisibility(View.VISIBLE));
        // An empty ad list means the adapter starts with no ad slots.
        adapter.bindAds(new ArrayList<>());
        return root;
    }

    // Ad slots are only placed between feed items, and the feed brings none here.
    public void requestAds(String requestId) {
    }
}
