/*
 * Shows the chat apps supplied by SuperAppService as a vertical list of label and icon rows.
 * onCreateView inflates the layout and binds to the service. Only when the connection callback
 * delivers the binder does the fragment take the service's app list and build the adapter. Tapping
 * a row launches that app, stores one more click for its package through ClickCounter, and redraws
 * the list. The service stays bound from view creation until onDestroy.
 */
package com.dalnetro.messenger.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnetro.messenger.R;
import com.dalnetro.messenger.adapter.RecyclerAdapter;
import com.dalnetro.messenger.model.AppInfo;
import com.dalnetro.messenger.util2.ClickCounter;
import com.dalnetro.messenger.service.SuperAppService;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that holds the chat apps list.
 */
public class ChatAppFragment extends Fragment {
    private RecyclerView recyclerView;
    /**
     * Kept so the same connection object can be passed to unbindService, because a different
     * instance would not release this binding.
     */
    private ServiceConnection serviceConnection;

    private SuperAppService appService;
    private RecyclerAdapter adapter;
    /**
     * Starts empty and is replaced by the service's list on connection. The adapter and both
     * listeners read this field, so positions index whatever list it holds at that moment.
     */
    private List<AppInfo> apps = new ArrayList<>();

    private void setupRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // onBind reads the label and icon at the row's position from apps, so rows appear in the
        // order of the service's list.
        adapter = new RecyclerAdapter(apps, R.layout.chat_icon) {
            @Override
            public void onBind(RecyclerAdapter.ViewHolder holder, int position) {
                TextView tvContent = (TextView) holder.getView(R.id.tv_name);
                ImageView ivContent = (ImageView) holder.getView(R.id.iv_app);
                tvContent.setText(apps.get(position).getLabel());
                ivContent.setImageDrawable(apps.get(position).getIcon());
            }
        };
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position maps straight into apps. The click is recorded even when launchApp
                // finds nothing to start.
                String pkg = apps.get(position).getPackageName();
                launchApp(getActivity(), pkg);
                ClickCounter.recordClick(getActivity(), pkg);
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void launchApp(Context context, String pkg) {
        // getLaunchIntentForPackage returns null for a package without a launcher entry or one no
        // longer installed, and the tap then starts nothing.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (launchIntent != null) {
            context.startActivity(launchIntent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_recycler, container, false);
        recyclerView = view.findViewById(R.id.rv_app_list);

        // The list and the service reference are set only here. Until the service connects, the
        // recycler has no adapter. A view made again releases the previous view's connection first.
        if (serviceConnection != null) {
            getContext().unbindService(serviceConnection);
        }
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast assumes the binder returned for this intent is SuperAppService's
                // LocalBinder; any other binder type throws ClassCastException here.
                SuperAppService.LocalBinder binder = (SuperAppService.LocalBinder) service;
                appService = binder.getService();
                apps = appService.getApps();
                setupRecycler();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // Bound here and released in onDestroy(), which checks the connection field before unbinding.
        getContext().bindService(new Intent(getContext(), SuperAppService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(serviceConnection != null) {
            getContext().unbindService(serviceConnection);
        }
    }
}
