package android.support.v4.app;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the support library's Fragment under the minified names the app calls, on
 * android.app.Fragment. m(), p() and q() are the resume, destroy-view and destroy steps: the
 * platform's callbacks run them, and their own super calls reach the platform.
 */
public class Fragment extends android.app.Fragment {
    public Activity d() {
        return getActivity();
    }

    public Context e() {
        return getActivity();
    }

    @Override
    public void onResume() {
        m();
    }

    public void m() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        p();
    }

    public void p() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        q();
    }

    public void q() {
        super.onDestroy();
    }
}
