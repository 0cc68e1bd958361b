/*
 * Shows rating options for one of three levels and reports the user's choice to a RatingListener.
 * newInstance stores the level in the arguments, and onCreate turns it into selectedLevel.
 * onViewCreated then binds the views, registers click handlers and applies that level. Tapping a
 * face only switches the displayed level. Tapping a message calls the listener, which comes from
 * the attached context or, failing that, from the host activity. If neither implements
 * RatingListener, message taps do nothing.
 */
package app.rate;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class RatingOptionsFragment extends Fragment implements View.OnClickListener {
    /**
     * Implemented by the context or activity hosting this fragment, which onAttach and onCreate
     * pick up.
     */
    public interface RatingListener {
        /**
         * 当点击评分选项时回调
         */
        void onRate();

        void onRemindLater();
    }

    /**
     * The level is expected to be 0, 1 or 2, matching RatingLevel values. Any other number, for
     * example 5, resolves to EXCELLENT in onCreate.
     */
    public static RatingOptionsFragment newInstance(int level) {
        Bundle args = new Bundle();
        args.putInt("selected_key", level);
        RatingOptionsFragment fragment = new RatingOptionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 选中差评界面并显示相应信息
     */
    private void selectBad() {
        // Uses requireContext and the bound views, so this must only run while the fragment is
        // attached and after bindViews.
        titleText.setText(requireContext().getString(StringResourceIds.badTitle));
        descriptionText.setText(requireContext().getString(StringResourceIds.badDescription));
        badMessage.setVisibility(View.VISIBLE);
        goodMessage.setVisibility(View.GONE);
        excellentMessage.setVisibility(View.GONE);
        // Each select method sets all three messages, faces and captions, so exactly one level is
        // shown, selected and accented. A change here must be mirrored in the other two methods.
        badFace.setSelected(true);
        goodFace.setSelected(false);
        excellentFace.setSelected(false);
        badCaption.setTextColor(requireContext().getResources().getColor(ColorResourceIds.colorAccent));
        goodCaption.setTextColor(requireContext().getResources().getColor(ColorResourceIds.colorMuted));
        excellentCaption.setTextColor(requireContext().getResources().getColor(ColorResourceIds.colorMuted));
    }

    /**
     * 选择优秀并显示相应信息
     */
    private void selectExcellent() {
        titleText.setText(requireContext().getString(StringResourceIds.excellentTitle));
        descriptionText.setText(requireContext().getString(StringResourceIds.excellentDescription));
        badMessage.setVisibility(View.GONE);
        goodMessage.setVisibility(View.GONE);
        excellentMessage.setVisibility(View.VISIBLE);
        badFace.setSelected(false);
        goodFace.setSelected(false);
        excellentFace.setSelected(true);
        badCaption.setTextColor(requireContext().getResources().getColor(ColorResourceIds.colorMuted));
        goodCaption.setTextColor(requireContext().getResources().getColor(ColorResourceIds.colorMuted));
        excellentCaption.setTextColor(requireContext().getResources().getColor(ColorResourceIds.colorAccent));
    }

    /**
     * 选择一般并显示相应信息
     */
    private void selectGood() {
        titleText.setText(requireContext().getString(StringResourceIds.goodTitle));
        descriptionText.setText(requireContext().getString(StringResourceIds.goodDescription));
        badMessage.setVisibility(View.GONE);
        goodMessage.setVisibility(View.VISIBLE);
        excellentMessage.setVisibility(View.GONE);
        badFace.setSelected(false);
        goodFace.setSelected(true);
        excellentFace.setSelected(false);
        badCaption.setTextColor(requireContext().getResources().getColor(ColorResourceIds.colorMuted));
        goodCaption.setTextColor(requireContext().getResources().getColor(ColorResourceIds.colorAccent));
        excellentCaption.setTextColor(requireContext().getResources().getColor(ColorResourceIds.colorMuted));
    }

    private TextView badMessage;
    private TextView goodMessage;
    private TextView excellentMessage;

    private TextView titleText;
    private TextView descriptionText;

    private ImageView badFace;
    private ImageView goodFace;
    private ImageView excellentFace;

    private TextView badCaption;
    private TextView goodCaption;
    private TextView excellentCaption;

    private RatingListener listener;
    /**
     * Used as is when the fragment was created without arguments.
     */
    private RatingLevel selectedLevel = RatingLevel.EXCELLENT;

    /**
     * 绑定元素
     * @param view 该 Fragment的根布局
     */
    private void bindViews(View view) {
        // Every id must exist in the options layout. Otherwise the field stays null and the later
        // listener or select calls throw.
        badMessage = view.findViewById(ViewResourceIds.badMessageId);
        goodMessage = view.findViewById(ViewResourceIds.goodMessageId);
        excellentMessage = view.findViewById(ViewResourceIds.excellentMessageId);
        titleText = view.findViewById(ViewResourceIds.titleId);
        descriptionText = view.findViewById(ViewResourceIds.descriptionId);
        badFace = view.findViewById(ViewResourceIds.badFaceId);
        goodFace = view.findViewById(ViewResourceIds.goodFaceId);
        excellentFace = view.findViewById(ViewResourceIds.excellentFaceId);
        badCaption = view.findViewById(ViewResourceIds.badCaptionId);
        goodCaption = view.findViewById(ViewResourceIds.goodCaptionId);
        excellentCaption = view.findViewById(ViewResourceIds.excellentCaptionId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreate, so a listener taken from the context here wins and
        // onCreate's activity fallback is skipped.
        if (listener == null) {
            if (context instanceof RatingListener) {
                listener = (RatingListener) context;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener == null) {
            if (getActivity() instanceof RatingListener) {
                listener = (RatingListener) getActivity();
            }
        }
        if (getArguments() != null) {
            // Bundle.getInt returns 0 when the key is absent, so arguments without "selected_key"
            // select BAD.
            int key = getArguments().getInt("selected_key");
            switch (key) {
                case 0:
                    selectedLevel = RatingLevel.BAD;
                    break;
                case 1:
                    selectedLevel = RatingLevel.GOOD;
                    break;
                // Case 2 falls through into default, so both give EXCELLENT.
                case 2:
                default:
                    selectedLevel = RatingLevel.EXCELLENT;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResourceIds.optionsLayoutId, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before the listeners and the select call below use them.
        bindViews(view);
        badFace.setOnClickListener(this);
        goodFace.setOnClickListener(this);
        excellentFace.setOnClickListener(this);
        badMessage.setOnClickListener(this);
        goodMessage.setOnClickListener(this);
        excellentMessage.setOnClickListener(this);
        // Applies the level from the arguments each time the view is created. Face taps do not
        // change selectedLevel, so a recreated view shows the original level again.
        switch (selectedLevel) {
            case BAD:
                selectBad();
                break;
            case GOOD:
                selectGood();
                break;
            case EXCELLENT:
                selectExcellent();
                break;
            // Reachable only if RatingLevel gains another constant.
            default:
                selectExcellent();
        }
    }

    @Override
    public void onClick(View v) {
        // Face taps change only the display. The message checks also require a listener, so
        // without one a message tap matches no branch and nothing happens.
        if (v.getId() == ViewResourceIds.badFaceId) {
            selectBad();
        } else if (v.getId() == ViewResourceIds.goodFaceId) {
            selectGood();
        } else if (v.getId() == ViewResourceIds.excellentFaceId) {
            selectExcellent();
        } else if (v.getId() == ViewResourceIds.badMessageId && listener != null) {
            // The bad and good messages both report onRate.
            listener.onRate();
        } else if (v.getId() == ViewResourceIds.goodMessageId && listener != null) {
            listener.onRate();
        } else if (v.getId() == ViewResourceIds.excellentMessageId && listener != null) {
            // Unlike the other two messages, the excellent message reports onRemindLater.
            listener.onRemindLater();
        }
    }
}
