package android.support.v4.a;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's minified Fragment: f(Bundle) is its onCreate,
 * a(LayoutInflater, ViewGroup, Bundle) its onCreateView and a(Intent) starts an activity.
 */
public class h extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        f(savedInstanceState);
    }

    public void f(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void a(Intent intent) {
        startActivity(intent);
    }
}
