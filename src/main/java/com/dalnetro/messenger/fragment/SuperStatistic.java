/*
 * Shows how often each app has been launched: a pie chart of per-app click counts, the total
 * count, and a list of icon, label and "x count" rows. The app list comes from SuperAppService's
 * getLaunchedApps once the service connects, and again on each onResume after that. Each time,
 * populateViews recomputes the total, rebuilds the pie parts and replaces the adapter. Tapping a
 * row launches the app and records one more click through ClickCounter.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalnetro.messenger.R;
import com.dalnetro.messenger.adapter.RecyclerAdapter;
import com.dalnetro.messenger.model.AppInfo;
import com.dalnetro.messenger.util2.ClickCounter;
import com.dalnetro.messenger.service.SuperAppService;
import com.dalnetro.messenger.view.SuperPieView;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays user's click statistics on the chat apps
 */
public class SuperStatistic extends Fragment {
    private RecyclerView recyclerView;
    private ServiceConnection serviceConnection;
    /**
     * Sum of getClicks over apps, recomputed at the start of each populateViews before it is
     * shown.
     */
    private long total;
    Unbinder unbinder;

    @BindView(R.id.pv_content)
    SuperPieView pvContent;
    @BindView(R.id.tv_click_count)
    TextView tvClickCount;

    private SuperAppService appService;
    private RecyclerAdapter adapter;
    private List<AppInfo> apps = new ArrayList<>();

    /**
     * Starts from zero each time, so repeated calls do not accumulate. For clicks 3, 5 and 0 the
     * total is 8.
     */
    private void computeTotalClicks() {
        total = 0;
        for (AppInfo ai : apps) {
            total += ai.getClicks();
        }
    }

    /**
     * Needs pvContent and tvClickCount, which exist only between the bind in onCreateView and the
     * unbind in onDestroyView.
     */
    private void populateViews() {
        computeTotalClicks();
        // The parts come from the same apps list just summed, so the pie and the total describe
        // the same counts.
        pvContent.setParts(buildPieParts());

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new RecyclerAdapter(apps, R.layout.statistical_click) {

            @Override
            public void onBind(RecyclerAdapter.ViewHolder holder, int position) {
                ImageView ivContent = (ImageView) holder.getView(R.id.iv_app);
                TextView tvName = (TextView) holder.getView(R.id.tv_name);
                TextView tvCount = (TextView) holder.getView(R.id.tv_count);
                AppInfo currAppInfo = apps.get(position);
                ivContent.setImageDrawable(currAppInfo.getIcon());
                tvName.setText(currAppInfo.getLabel());
                // For an app with 5 clicks the row reads "x 5".
                tvCount.setText("x " + currAppInfo.getClicks());
            }
        };
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String pkg = apps.get(position).getPackageName();
                launchApp(getActivity(), pkg);
                ClickCounter.recordClick(getActivity(), pkg);
                // recordClick only writes the stored preference and leaves this AppInfo's clicks
                // unchanged. The redraw therefore shows the same count until the list is fetched
                // again.
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapter);
        tvClickCount.setText(String.valueOf(total));
    }

    /**
     * One slice value per app, in list order. For apps with clicks 3, 5 and 0 the result is {3, 5,
     * 0}, and an empty list gives an empty array.
     */
    private long[] buildPieParts() {
        long[] ret = new long[apps.size()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = apps.get(i).getClicks();
        }
        return ret;
    }

    private void launchApp(Context context, String pkg) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (launchIntent != null) {
            context.startActivity(launchIntent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.statistic, container, false);
        recyclerView = view.findViewById(R.id.rv_click_apps);

        // The connection callback is delivered later on the main thread, so the views bound below
        // exist before populateViews runs. A view made again releases the previous view's
        // connection first.
        if (serviceConnection != null) {
            getContext().unbindService(serviceConnection);
        }
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                SuperAppService.LocalBinder binder = (SuperAppService.LocalBinder) service;
                appService = binder.getService();
                apps = appService.getLaunchedApps();
                populateViews();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // Bound here and released in onDestroy(); the connection field is what onDestroy() checks before
        // unbinding.
        getContext().bindService(new Intent(getContext(), SuperAppService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // appService is set only in the connection callback. A resume before the service connects
        // skips this, and the callback populates the views instead. Later resumes, such as
        // returning from a launched app, fetch the list again and redraw.
        if(appService != null) {
            apps = appService.getLaunchedApps();
            populateViews();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(serviceConnection != null) {
            getContext().unbindService(serviceConnection);
        }
    }
}
