/*
 * Shows a full-screen dialog whose view tree is built in code, with every size taken from
 * DeviceDisplayInfo and the background drawable. Callers set the listener, ids and type before the
 * dialog is shown. onCreateView hands the ids to WhatsNewAdapter and sizes the panel, title, card
 * row and close button from one computed panel size. onStart then makes the window transparent and
 * full screen so that this layout lines up. A card click plays a sound, reports to the listener
 * and dismisses; the close button plays the sound and dismisses.
 */
package app.lorvotro.display;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.category.WhatsNewAdapter;

import com.syvinor.android.R;
import com.syvinor.android.customview.CustomTextView;
import com.syvinor.android.utility.DeviceDisplayInfo;
import com.syvinor.android.utility.SoundPlayer;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Full-screen dialog listing the latest videos as a row of cards. Picking one reports the
 * dialog type, the picked position and the listed ids, then closes the dialog; the close button
 * only closes it. Its views are built here, on the shared what's-new background.
 */
public class WhatsNewDialog extends BaseDialogFragment implements WhatsNewAdapter.OnItemClickListener, View.OnClickListener {

    private WhatsNewDialogListener mListener;
    /**
     * Starts empty, so the adapter gets an empty list if setWhatsNewListener is never called.
     */
    private ArrayList<String> mLatestVideoIds = new ArrayList<>();
    /**
     * Stays 0 until setWhatsNewType is called, and is only passed back to the listener.
     */
    private int mWhatsNewType;

    public WhatsNewDialog() {
    }

    /**
     * The adapter reads the list once, in onCreateView, so this must run before the view is
     * created. The same list object is later handed to callbackResult.
     */
    public void setWhatsNewListener(WhatsNewDialogListener listener, ArrayList<String> latestVideoIds) {
        mListener = listener;
        mLatestVideoIds = latestVideoIds;
    }

    public void setWhatsNewType(int type) {
        mWhatsNewType = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.MY_DIALOG);
    }

    /**
     * The background is 85% of the screen height (or width on narrow screens) with the other side
     * from the drawable; the header takes its top 20%, the card row the middle 60%.
     */
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout root = new RelativeLayout(inflater.getContext());
        Drawable bg = ContextCompat.getDrawable(inflater.getContext(), R.drawable.common_whats_new_bg);
        int bgWidth, bgHeight;
        // A screen wider than mDefaultRatio is bound by its height, any other by its width. For a
        // 1920x1080 screen and a 1600x900 drawable, bgHeight is 918 and bgWidth is 1632.
        if (DeviceDisplayInfo.mDefaultRatio < DeviceDisplayInfo.DeviceRatio) {
            bgHeight = (int) (DeviceDisplayInfo.Height * 0.85);
            bgWidth = (int) (bgHeight / (float) bg.getIntrinsicHeight() * bg.getIntrinsicWidth());
        } else {
            bgWidth = (int) (DeviceDisplayInfo.Width * 0.85);
            bgHeight = (int) (bgWidth / (float) bg.getIntrinsicWidth() * bg.getIntrinsicHeight());
        }

        RelativeLayout panel = new RelativeLayout(inflater.getContext());
        panel.setBackground(bg);
        RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(bgWidth, bgHeight);
        panelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.addView(panel, panelParams);

        CustomTextView title = new CustomTextView(inflater.getContext());
        title.setText(getString(R.string.whats_new_title));
        title.setGravity(Gravity.CENTER);
        // The text is 55% of the 20% header height, about 100 px for a panel height of 918. It is
        // set before the title width is measured, since measureText uses this size.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, bgHeight * 0.2f * 0.55f);
        title.setTextColor(ContextCompat.getColor(inflater.getContext(), R.color.jukebox_text_color));
        title.setBackground(ContextCompat.getDrawable(inflater.getContext(), R.drawable.common_whats_new_header));
        // Half the panel, or wider when the title needs it on one line (with half the header's height to spare).
        int titleWidth = Math.max(bgWidth / 2, (int) (title.getPaint().measureText(title.getText().toString()) + bgHeight * 0.2f * 0.5f));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(titleWidth, (int) (bgHeight * 0.2f));
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        panel.addView(title, titleParams);

        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setId(R.id.my_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext(), RecyclerView.HORIZONTAL, false));
        // The adapter gets the full panel width, but the list itself is only 90% of it, centred in
        // the panel.
        int itemHeight = (int) (bgHeight * 0.6f);
        recyclerView.setAdapter(new WhatsNewAdapter(mLatestVideoIds, bgWidth, itemHeight, this));
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams((int) (bgWidth * 0.9f), itemHeight);
        listParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        panel.addView(recyclerView, listParams);

        ImageButton closeButton = new ImageButton(inflater.getContext());
        closeButton.setId(R.id.id_close_btn);
        closeButton.setBackground(ContextCompat.getDrawable(inflater.getContext(), R.drawable.selector_clear_btn));
        closeButton.setOnClickListener(this);
        // The button is a square, 10% of the screen height, and is placed in the root, not in the
        // panel.
        int closeSize = (int) (DeviceDisplayInfo.Height * 0.1f);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(closeSize, closeSize);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The panel is centred in a full-screen root, so these margins put the button at the
        // panel's top-right corner. For 1920x1080 with a 1632x918 panel, they are 81 and 144.
        closeParams.topMargin = (DeviceDisplayInfo.Height - bgHeight) / 2;
        closeParams.rightMargin = (DeviceDisplayInfo.Width - bgWidth) / 2;
        root.addView(closeButton, closeParams);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Without the transparent background, the window would draw behind the panel.
            // MATCH_PARENT makes the root fill the screen, which the close button margins depend
            // on.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * With no listener, the pick is only sounded and the dialog closed.
     */
    @Override
    public void OnItemClick(int position) {
        SoundPlayer.playSound(R.raw.gamebuttonclicked);
        if (mListener != null) {
            mListener.callbackResult(mWhatsNewType, position, mLatestVideoIds);
        }
        dismiss();
    }

    /**
     * Only the close button has this listener, so a click here never reports a pick.
     */
    @Override
    public void onClick(View v) {
        SoundPlayer.playSound(R.raw.gamebuttonclicked);
        dismiss();
    }

    public interface WhatsNewDialogListener {
        /**
         * type is the value set by setWhatsNewType, value is the picked position, and list is the
         * list given to setWhatsNewListener.
         */
        void callbackResult(int type, int value, ArrayList<String> list);
    }
}
