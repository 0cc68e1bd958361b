// Stand-in for com.mobileteam.ratemodule.RateFragment (a rate-prompt module, not served): a fragment that
// holds the app's rating faces as a child fragment in CONTENT_ID and acts on the face chosen: a bad or
// good rating opens a feedback mail, an excellent one opens the app's store page.
package com.mobileteam.ratemodule;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class RateFragment extends Fragment {
    /** The id of the container the rating faces are added to, through getChildFragmentManager(). */
    public static final int CONTENT_ID = 0x7e0a0001;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout content = new FrameLayout(inflater.getContext());
        content.setId(CONTENT_ID);
        return content;
    }

    public void onBadSelected() {
        sendFeedback();
    }

    public void onGoodSelected() {
        sendFeedback();
    }

    public void onExcellentSelected() {
        String packageName = requireContext().getPackageName();
        if (!open(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)))) {
            open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    private void sendFeedback() {
        CharSequence appName = requireContext().getApplicationInfo().loadLabel(requireContext().getPackageManager());
        open(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).putExtra(Intent.EXTRA_SUBJECT, appName));
    }

    private boolean open(Intent intent) {
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
