/*
 * Shows a grid of social sites, each cell an icon over a name, and opens the tapped site's address
 * in SuperWebView. onCreateView inflates the layout, finds the grid and calls setupGrid. setupGrid
 * fills items through loadItems and attaches a SimpleAdapter and a click handler. The names, icons
 * and addresses are three parallel arrays joined only by index. Adding, removing or reordering a
 * site means editing all three at the same position.
 */
package com.dalnetro.messenger.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalnetro.messenger.R;
import com.dalnetro.messenger.activity.SuperWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocialSitesFragment extends Fragment {
    /**
     * Set in onCreateView and released in onDestroyView. It is null until the first view is made,
     * so onDestroyView relies on onCreateView having run.
     */
    Unbinder unbinder;
    private GridView gridView;
    private SimpleAdapter adapter;
    private List<Map<String, Object>> items = new ArrayList<>();
    /**
     * Display names in grid order. Entry i labels cell i and pairs with siteUrls[i] and with
     * Image[i] in loadItems.
     */
    String[] siteNames = {
            "Facebook", "Twitter", "Instagram", "Snapchat", "Dailymotion", "VK", "Pinterest", "Outlook", "Gmail", "Quora",
            "Yahoo Messenger", "Aol", "Yandex mail", "Vine", "Badoo", "Flickr", "9gag", "Google+", "Zoosk", "Vimeo", "Linkedin",
            "Flipboard", "Topface", "My space", "Mocospace", "Tumblr", "Reddit", "Mail.ru", "Plenty of fish", "Buzzfeed", "Weheartit",
            "Yelp", "Soundcloud", "Fandango", "Cyworld", "Digg", "Classmates", "Matchandtalk", "Meetme", "Last.fm", "Twoo", "Box",
            "Ok", "Wayn", "Slack", "Netflix", "Medium", "Meetup"
    };
    /**
     * Addresses in the same order as siteNames. The tapped position picks the entry, so the first
     * cell opens the first address.
     */
    String[] siteUrls = {
            "https://www.facebook.com/", "https://twitter.com/login", "https://www.instagram.com/?hl=en",
            "https://accounts.snapchat.com/accounts/login", "http://www.dailymotion.com", "https://vk.com/",
            "https://in.pinterest.com/", "https://outlook.live.com/owa/", "https://mail.google.com/mail/u/0/", "https://www.quora.com/",
            "https://messenger.yahoo.com/", "http://www.aol.in/", "https://mail.yandex.com/", "https://vine.co/", "https://badoo.com/",
            "https://www.flickr.com/", "http://9gag.com/", "https://plus.google.com/", "https://www.zoosk.com/", "https://vimeo.com/",
            "https://in.linkedin.com/", "https://flipboard.com/", "https://topface.com/", "https://myspace.com/signin",
            "http://www.mocospace.com/", "https://www.tumblr.com/", "https://www.reddit.com/", "https://mail.ru/",
            "http://www.pof.com/", "https://www.buzzfeed.com/?country=in", "http://weheartit.com/", "https://www.yelp.com/sf",
            "https://soundcloud.com/", "http://www.fandango.com/", "http://www.cyworld.com/cymain/?f=cymain", "http://digg.com/",
            "http://www.classmates.com/", "https://www.matchandtalk.com/en/", "https://www.meetme.com/", "https://www.last.fm/",
            "https://www.twoo.com/", "https://www.box.com/home", "https://ok.ru/", "http://www2.wayn.com/",
            "https://slack.com/", "https://www.netflix.com/in/", "https://medium.com/", "https://www.meetup.com/"
    };

    private void setupGrid() {
        loadItems();
        // SimpleAdapter puts each map's value under "image" into the view with id iv and the one
        // under "text" into tv. An Integer value bound to an ImageView is taken as a drawable
        // resource id.
        String[] from = {"image", "text"};
        int[] to = {R.id.iv, R.id.tv};
        // The adapter keeps the list instance created by loadItems just above. A later loadItems
        // call builds a new list that this adapter does not see.
        adapter = new SimpleAdapter(getActivity(), items, R.layout.free_gridview, from, to);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), SuperWebView.class);
                // The address travels under the key "name", which the receiving activity has to
                // read.
                intent.putExtra("name", siteUrls[position]);
                getActivity().startActivity(intent);
            }
        });
    }

    public void loadItems() {
        // Icons in the same order as siteNames. Each entry is a drawable resource id stored under
        // the "image" key.
        int Image[] = {
                R.drawable.t, R.drawable.aj, R.drawable.z, R.drawable.ae, R.drawable.r, R.drawable.am, R.drawable.a9, R.drawable.a7,
                R.drawable.x, R.drawable.ab, R.drawable.ao, R.drawable.l, R.drawable.ap, R.drawable.al, R.drawable.m, R.drawable.v,
                R.drawable.j, R.drawable.y, R.drawable.ar, R.drawable.ak, R.drawable.a1, R.drawable.w, R.drawable.ah,
                R.drawable.a5, R.drawable.ai, R.drawable.ac, R.drawable.a2, R.drawable.k, R.drawable.o, R.drawable.an,
                R.drawable.aq, R.drawable.af, R.drawable.u, R.drawable.q, R.drawable.q, R.drawable.s, R.drawable.p,
                R.drawable.h, R.drawable.a8, R.drawable.a0, R.drawable.a_, R.drawable.n, R.drawable.aa, R.drawable.i,
                R.drawable.ad1, R.drawable.a6, R.drawable.a3, R.drawable.a4,
        };

        // A fresh list is made on each call, so calling loadItems twice does not duplicate cells.
        items = new ArrayList<>();
        // The loop is bounded by Image.length, so Image must never be longer than siteNames, or
        // indexing past the end throws.
        for (int i = 0; i < Image.length; i++) {
            HashMap<String, Object> item = new HashMap<>();
            item.put("image", Image[i]);
            item.put("text", siteNames[i]);
            items.add(item);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.free_main, container, false);
        gridView = view.findViewById(R.id.gv);
        setupGrid();
        // The Unbinder from this call is the one onDestroyView releases when the view goes away.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
