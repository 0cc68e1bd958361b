/*
 * Fragment that shows the rate dialog layout and turns taps on its three face views into calls on
 * its parent fragment. onViewCreated makes this fragment the click listener of each face. onClick
 * then maps the tapped id to onBadSelected, onGoodSelected or onExcellentSelected.
 */
package app.rate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mobileteam.ratemodule.RateFragment;

public class RateDialogFragment extends Fragment implements View.OnClickListener {

    public static RateDialogFragment newInstance() {
        return new RateDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResourceIds.dialogLayoutId, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog layout must contain all three face ids. If one is missing, findViewById
        // returns null here and setOnClickListener throws.
        view.findViewById(ViewResourceIds.badFaceId).setOnClickListener(this);
        view.findViewById(ViewResourceIds.goodFaceId).setOnClickListener(this);
        view.findViewById(ViewResourceIds.excellentFaceId).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped unless the parent fragment is a RateFragment. That includes the case
        // where this fragment has no parent fragment at all.
        Fragment fragment = getParentFragment();
        if (!(fragment instanceof RateFragment)) {
            return;
        }
        // Ids other than the three faces match no branch and are ignored.
        if (v.getId() == ViewResourceIds.badFaceId) {
            ((RateFragment) fragment).onBadSelected();
        } else if (v.getId() == ViewResourceIds.goodFaceId) {
            ((RateFragment) fragment).onGoodSelected();
        } else if (v.getId() == ViewResourceIds.excellentFaceId){
            ((RateFragment) fragment).onExcellentSelected();
        }
    }
}
