/*
 * Shows a full-screen dialog that lists the app's languages and switches the app locale when the
 * user taps a row. In onViewCreated, every size is derived from the device display and from
 * drawable proportions. The panel size comes first and feeds the header, title, close button and
 * list, so the setup calls must keep their order. The adapter binds one text row per language and
 * marks the current locale as selected. A tap on another row stores the new language, refreshes
 * the locale and title, updates a SettingsActivity host, and rebinds the old and new rows.
 */
package app.lorvotro.display;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.config.LanguageUtils;
import app.listener.ButtonClickListener;
import app.listener.DialogButtonListener;
import app.resource.ResourceManager;

import com.syvinor.android.R;
import com.syvinor.android.activity.SettingsActivity;
import com.syvinor.android.application.AppController;
import com.syvinor.android.customview.CustomTextDesign;
import com.syvinor.android.customview.CustomTextView;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;
import com.syvinor.android.manager.LocaleManager;
import com.syvinor.android.model.LanguageVO;
import com.syvinor.android.utility.CommonUtils;
import com.syvinor.android.utility.DeviceDisplayInfo;
import com.syvinor.android.utility.DrawableUtils;
import com.syvinor.android.utility.SoundPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class LanguagePreferenceDialog extends BaseDialogFragment implements ButtonClickListener, DialogButtonListener, RecyclerView.OnItemTouchListener {

    public final static String TAG = "LanguagePreferenceDialog";
    /**
     * Size of the background panel in pixels. setParentBg sets it, and it is the base for the
     * header, title, close button, list and row corner radius.
     */
    private int mViewsBgHeight, mViewsBgWidth;
    private View rootView;
    /**
     * mSelectedItemPos indexes LocalizationCode and the adapter rows; it is -1 when the current
     * locale is not in the list. The other fields are filled during onViewCreated and read by
     * later setup steps and by the adapter.
     */
    private int mSelectedItemPos = 0, mCommonHeaderHeight = 0, mIconWidth, mIconHeight, mTextLytHeight;
    private CustomTextView mLangTittleTxtView;
    /**
     * Starts at 30, but setTitleTextParams replaces it with 29% of mIconHeight before any row
     * holder is created. It sets the row text size and the flag padding.
     */
    private int mItemTextSize = 30;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.MY_DIALOG);
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept because every setup method below looks up its views through it.
        rootView = inflater.inflate(R.layout.languagepreference, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        try {
            // Window animations are turned off before super.onStart shows the dialog, so the
            // dialog appears without a transition.
            Objects.requireNonNull(getDialog().getWindow()).setWindowAnimations(0);
            super.onStart();
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Not cancelable, so a back press or a touch outside does not close the dialog; the
            // close button dismisses it.
            getDialog().setCancelable(false);
            if (getDialog() != null) {
                getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: setParentBg sets the panel size, setCommonHeader the header height,
        // InitializeViews mTextLytHeight, and setTitleTextParams the icon and text sizes. Each
        // value is read by the calls that follow it.
        setParentBg();
        setCommonHeader();
        InitializeViews();
        setTitleTextParams();
        setCloseBtnParams();
        setRecyclerParams();
    }

    private void InitializeViews() {
        RelativeLayout mlanglyt = rootView.findViewById(R.id.id_language_pref_Whats_new_text_lyt);
        // The text area is the panel width divided by 1.8 and one seventh of the panel height;
        // mTextLytHeight later sets the title text size.
        final double textLytWidth = (mViewsBgWidth / 1.8);
        mTextLytHeight = mViewsBgHeight / 7;
        ViewLayoutParams.INSTANCE.setRelativeParams(mlanglyt, (int) textLytWidth, mTextLytHeight);
    }

    private void setParentBg() {
        RelativeLayout mBg = rootView.findViewById(R.id.id_language_pref_bg);
        final Drawable bgDrawable = ContextCompat.getDrawable(Objects.requireNonNull(getActivity()), R.drawable.common_whats_new_bg);
        int bgLeftMargin = 0;
        // A device wider than the default ratio is fitted by height (88% of the screen), otherwise
        // by width (89%); the other side follows the drawable's aspect ratio. For example, Height
        // 1080 with a 500×400 drawable gives height 950 and width 2.375×500 = 1187.
        if (DeviceDisplayInfo.mDefaultRatio < DeviceDisplayInfo.DeviceRatio) {
            mViewsBgHeight = (int) (DeviceDisplayInfo.Height * 0.88);
            final float ratio = (float) mViewsBgHeight / (bgDrawable != null ? bgDrawable.getIntrinsicHeight() : 0);
            mViewsBgWidth = (int) (ratio * Objects.requireNonNull(bgDrawable).getIntrinsicWidth());
        } else {
            mViewsBgWidth = (int) (DeviceDisplayInfo.Width * 0.89);
            final float ratio = (float) mViewsBgWidth / (bgDrawable != null ? bgDrawable.getIntrinsicWidth() : 0);
            mViewsBgHeight = (int) (ratio * Objects.requireNonNull(bgDrawable).getIntrinsicHeight());
        }
        // Below ratio 1.5, the height is reset to 70% of the screen and the width is rescaled,
        // overriding both branches above.
        if (DeviceDisplayInfo.DeviceRatio < 1.5) {
            mViewsBgHeight = (int) (DeviceDisplayInfo.Height * 0.7);
            final float ratio = (float) mViewsBgHeight / bgDrawable.getIntrinsicHeight();
            mViewsBgWidth = (int) (ratio * Objects.requireNonNull(bgDrawable).getIntrinsicWidth());
        }
        Log.d(" Size", " dh=" + DeviceDisplayInfo.Height + " vh=" + mViewsBgHeight);
        mBg.setBackground(bgDrawable);
        // Centers the panel horizontally: with Width 2340 and a panel width of 1187, the left
        // margin is (2340 − 1187) / 2 = 576.
        bgLeftMargin = (DeviceDisplayInfo.Width - mViewsBgWidth) / 2;
        ViewLayoutParams.INSTANCE.setRelativeParams(mBg, mViewsBgWidth, mViewsBgHeight, bgLeftMargin, 0);

    }

    private void setCommonHeader() {
        final ImageView mHeaderImg = rootView.findViewById(R.id.id_language_pref_header);
        final Drawable mHdDrawable = ContextCompat.getDrawable(Objects.requireNonNull(getActivity()), R.drawable.common_whats_new_header);
        // The header spans 74% of the panel width and keeps the drawable's aspect ratio for its
        // height. It sits 1.5% of the panel height from the top.
        final int headerWidth = (int) (mViewsBgWidth * 0.74);
        mCommonHeaderHeight = (int) (((float) headerWidth / mHdDrawable.getIntrinsicWidth()) * mHdDrawable.getIntrinsicHeight());
        mHeaderImg.setBackground(mHdDrawable);
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mHeaderImg, headerWidth, mCommonHeaderHeight, 0, (int) (mViewsBgHeight * 0.015));
    }

    private void setTitleTextParams() {
        mLangTittleTxtView = rootView.findViewById(R.id.id_language_pref_Whats_new_Text);
        // mIconWidth is half the panel width and mIconHeight is the panel height divided by 6.5;
        // both size the title here and, later, the list and its rows.
        mIconWidth = mViewsBgWidth / 2;
        mIconHeight = (int) (mViewsBgHeight / 6.5f);
        ViewLayoutParams.INSTANCE.setRelativeParams(mLangTittleTxtView, mIconWidth, (int) (mCommonHeaderHeight * 0.8f));
        // For example, a panel height of 950 gives mIconHeight 146 and an item text size of 42 px,
        // while mTextLytHeight 135 gives a 54 px title.
        mItemTextSize = (int) (mIconHeight * 0.29F);
        mLangTittleTxtView.setText(getString(R.string.lang_pref_title).toUpperCase());
        mLangTittleTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextLytHeight * 0.40f);
        mLangTittleTxtView.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.jukebox_text_color));
    }

    private void setCloseBtnParams() {
        Drawable btnimg = ResourcesCompat.getDrawable(Objects.requireNonNull(getActivity()).getResources(), R.drawable.selector_clear_btn, null);
        // The button height is 10% of the screen height, or 7% below ratio 1.5; its width is
        // scaled by the drawable's width-to-height values returned by CommonUtils.
        int btnHtl = (int) (DeviceDisplayInfo.Height * 0.1f);
        if (DeviceDisplayInfo.DeviceRatio < 1.5f) {
            btnHtl = (int) (DeviceDisplayInfo.Height * 0.07f);
        }
        final double radiof = (((float) btnHtl / CommonUtils.setDrawableHeight(btnimg)) * CommonUtils.setDrawableWidth(btnimg));
        final int btnwd = (int) radiof;
        ImageButton mcloseBtn = rootView.findViewById(R.id.id_close_btn);
        mcloseBtn.setBackground(btnimg);
        // The negative left margin shifts the button left by one sixty-fourth of the panel width
        // plus half the button's own width. The top margin puts the button's center at (Height −
        // mViewsBgHeight) / 2; for example, 1080 and 950 with a 108 px button give 65 − 54 = 11.
        final int cloBtleft = -((mViewsBgWidth / 64) + (btnwd / 2));
        final int cloBttop = (int) (((DeviceDisplayInfo.Height - mViewsBgHeight) / 2) - (btnHtl * 0.5f));
        mcloseBtn.setOnClickListener(view -> {
            SoundPlayer.playSound(R.raw.gamebuttonclicked);
            // Goes through BaseDialogFragment.dismiss, which catches an IllegalStateException.
            LanguagePreferenceDialog.this.dismiss();
        });
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mcloseBtn, btnwd, btnHtl, cloBtleft, cloBttop);
    }


    private void setRecyclerParams() {
        int layoutheight = 0;
        // The list is 80% of twice mIconWidth in width, roughly 80% of the panel width. Its height
        // is 80.6% of the panel height left over after 80% of the header height.
        final float ratio = (float) mIconWidth * 2 * 0.80f;
        final int layoutWidth = (int) ratio;
        RelativeLayout mlangLyt = rootView.findViewById(R.id.id_lang_content_area);
        layoutheight = (int) ((mViewsBgHeight - (int) (mCommonHeaderHeight * 0.8f)) * 0.806f);
        ViewLayoutParams.INSTANCE.setRelativeParams(mlangLyt, layoutWidth, layoutheight);
        RecyclerView rView = rootView.findViewById(R.id.recyclerView);
        // The touch methods of this listener do nothing and never intercept, so touches reach the
        // rows.
        rView.addOnItemTouchListener(this);
        rView.addItemDecoration(new LanguagePreferenceDialog.LineItemDecoration(getActivity(), ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.white_alpha_30), 1));
        ((SimpleItemAnimator) Objects.requireNonNull(rView.getItemAnimator())).setSupportsChangeAnimations(false);
        // In multi-language mode, the list is a two-column grid at full list width; otherwise it
        // is a single column at half that width.
        if (LanguageUtils.IS_MULTIPLE_LANGUAGE) {
            ViewLayoutParams.INSTANCE.setRelativeParams(rView, layoutWidth, 0, 0, 0);
            rView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        } else {
            final double width = layoutWidth * 0.5;
            ViewLayoutParams.INSTANCE.setRelativeParams(rView, (int) width, 0, 0, 0);
            rView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        // The adapter is set last because its holders read mItemTextSize and mIconHeight from the
        // steps above.
        rView.setAdapter(new LanguagePreferenceDialog.LanguageAdapter());
    }

    @Override
    public void onButtonClick(int pos) {
        SoundPlayer.playSound(R.raw.gamebuttonclicked);
    }

    @Override
    public void OnDialogDownloadBtnClickListener(int selectedVal) {

    }

    @Override
    public void OnCancelBtnClickListener(int selectedVal) {

    }

    @Override
    public boolean onInterceptTouchEvent(@NotNull RecyclerView rv, @NotNull MotionEvent e) {
        return false;
    }

    @Override
    public void onTouchEvent(@NotNull RecyclerView rv, @NotNull MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    /**
     * Adapter for language list
     **/
    private class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {

        List<String> languageNames = new ArrayList<>();

        private LanguageAdapter() {
            // indexOf returns -1 when the current locale code is missing, which leaves no row
            // selected. A row position indexes languageNames, languageIdsList and LocalizationCode
            // alike, so these arrays must share order and length.
            mSelectedItemPos = Arrays.asList(LanguageVO.getInstance().LocalizationCode).indexOf(LanguageUtils.getLocaleLanguage());
            Collections.addAll(languageNames, LanguageVO.languageSettingNames);
        }

        private StateListDrawable draw(Drawable defaultdDrawable, Drawable pressedDrawable, Drawable selectedDrawable) {
            // A StateListDrawable uses the first state that matches, in the order added. So
            // pressed wins over selected, and the wildcard default goes last; null drawables are
            // skipped.
            final StateListDrawable draw = new StateListDrawable();
            if (pressedDrawable != null) {
                draw.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
            }
            if (selectedDrawable != null) {
                draw.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
            }
            if (defaultdDrawable != null) {
                draw.addState(StateSet.WILD_CARD, defaultdDrawable);
            }
            return draw;
        }

        @Override
        public int getItemCount() {
            return languageNames != null ? languageNames.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull LanguageViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // Without multiple languages, only positions 0 and 2 are shown; any other row is
            // hidden and collapsed to a 0×0 size.
            if (!LanguageUtils.IS_MULTIPLE_LANGUAGE && position != 0 && position != 2) {
                holder.mTxt.setVisibility(View.GONE);
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                return;
            }
            final boolean isSelected = mSelectedItemPos == position;
            final String itemTxt = languageNames.get(position);
            holder.mTxt.setText(itemTxt);
            // A recycled holder may have been collapsed above, so a visible row restores VISIBLE
            // and its own width of 80% of mIconWidth. The "(World)" text is removed from the
            // label.
            if (!LanguageUtils.IS_MULTIPLE_LANGUAGE) {
                Log.d("Language ", "itemTxt => " + itemTxt);
                holder.mTxt.setText(itemTxt.replace("(World)", ""));
                holder.mTxt.setVisibility(View.VISIBLE);
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams((int) (mIconWidth * 0.8F), ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Style 1 (bold) applies to the last row only; every other row gets style 0 (normal).
            holder.mTxt.setTypeface(ResourcesCompat.getFont(Objects.requireNonNull(getActivity()), R.font.vagroundedblackssibold), position == languageNames.size() - 1 ? 1 : 0);
            // The selected state drives both the state-list background and the state-based text
            // color below.
            holder.mTxt.setSelected(isSelected);
            final int mTextSize = (int) holder.mTxt.getTextSize();
            int flagId = LanguageVO.getInstance().getLangFlag(getActivity(), LanguageVO.getInstance().languageIdsList[position], "oval");
            Drawable drawableVid = null;
            // The oval marker is made only for the selected row. Other rows pass null, so a
            // recycled holder loses its marker.
            if (isSelected) {
                final Drawable selectedOvalDrawable = ResourceManager.Companion.getScaledDrawable(getActivity(), R.drawable.language_selected_oval, (int) (mTextSize * 2.25), (int) (mTextSize * 1.75));
                drawableVid = selectedOvalDrawable;
            }
            // The flag is scaled to 2.5 × 1.75 times the current text size, for example 105 × 73
            // px for 42 px text.
            final Drawable drawable = ResourceManager.Companion.getScaledDrawable(getActivity(), flagId, (int) (mTextSize * 2.5), (int) (mTextSize * 1.75));
            ResourceManager.Companion.setDrawables(holder.mTxt, drawable, null, drawableVid, null);
            // If mItemTextSize is negative, the text size is used as the padding instead.
            holder.mTxt.setCompoundDrawablePadding(mItemTextSize < 0 ? (int) holder.mTxt.getTextSize() : mItemTextSize);
            // The corner radius is 7% of the panel height and is used for all eight radii (the x
            // and y of each corner).
            final int cornerRadius = (int) (mViewsBgHeight * 0.07F);
            final ColorStateList drawables = DrawableUtils.color(Color.WHITE, Color.WHITE, ContextCompat.getColor(getActivity(), R.color.clr_app_language_sel_txt));
            holder.mTxt.setTextColor(drawables);
            holder.mTxt.setOnClickListener((View v) -> {
                // isSelected is captured at bind time. notifyItemChanged on both the old and the
                // new row rebinds them, so the captured values stay current.
                if (isSelected) {
                    return;
                }
                final boolean isDiff = mSelectedItemPos != position;
                Log.d("mSelectedItemPos ", "mSelectedItemPos = " + mSelectedItemPos + ", position = " + position);
                if (isDiff) {
                    final int previous = mSelectedItemPos;
                    mSelectedItemPos = position;
                    // saveLanguage reads mSelectedItemPos, so the field must be updated first.
                    saveLanguage();
                    notifyItemChanged(mSelectedItemPos);
                    // previous is -1 when the starting locale was not found, so there is no old
                    // row to refresh.
                    if (previous != -1) {
                        notifyItemChanged(previous);
                    }
                }
            });
            holder.mTxt.setBackground(draw(DrawableUtils.draw(0, 0.0F), DrawableUtils.draw(getActivity(), ContextCompat.getColor(getActivity(), R.color.clr_app_language_bg_sel), new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius}), DrawableUtils.draw(getActivity(), ContextCompat.getColor(getActivity(), R.color.clr_app_language_bg_sel), new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius})));
        }


        @NonNull
        @Override
        public LanguagePreferenceDialog.LanguageAdapter.LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row is a CustomTextView built in code at full width; the holder constructor
            // applies the sizes.
            final TextView txtView = new CustomTextView(getActivity());
            txtView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new LanguagePreferenceDialog.LanguageAdapter.LanguageViewHolder(txtView);
        }

        /**
         * Viewholder for Recyclerview
         **/
        class LanguageViewHolder extends RecyclerView.ViewHolder {

            /**
             * Horizontal padding in pixels, applied to both sides of each row.
             */
            private int mItemPadding = 10;
            private CustomTextView mTxt;

            private LanguageViewHolder(View v) {
                super(v);
                mTxt = (CustomTextView) v;
                mTxt.setMaxLines(1);
                mTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mItemTextSize);
                // The row height is 81% of mIconHeight, for example 118 px when mIconHeight is
                // 146.
                mTxt.setHeight((int) (mIconHeight * 0.81F));
                mTxt.setGravity(Gravity.CENTER_VERTICAL);
                v.setPadding(mItemPadding, 0, mItemPadding, 0);
            }
        }
    }

    /**
     * Applies the row at mSelectedItemPos: the id code goes to the tracking event and the
     * localization code becomes the locale. The locale is then refreshed, and the title string is
     * read again after the refresh.
     */
    private void saveLanguage() {
        SoundPlayer.playSound(R.raw.gamebuttonclicked);
        final String thisCode = LanguageVO.getInstance().languageIdsList[mSelectedItemPos];
        AppController.getInstance().trackFbEvent("AppLanguage", thisCode, thisCode, "Settings", true);
        LanguageUtils.setLocaleLanguage(LanguageVO.getInstance().LocalizationCode[mSelectedItemPos]);
        LocaleManager.refreshLocale(Objects.requireNonNull(getActivity()), LanguageUtils.getLocaleLanguage(), 7);
        mLangTittleTxtView.setText(getString(R.string.lang_pref_title).toUpperCase());
        // The title is set to bold (style 1) for the ta and hi codes and to normal otherwise.
        mLangTittleTxtView.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.vagroundedblackssibold), LanguageVO.getInstance().LocalizationCode[mSelectedItemPos].equals("ta") || LanguageVO.getInstance().LocalizationCode[mSelectedItemPos].equals("hi") ? 1 : 0);
        if (getActivity() != null) {
            // A SettingsActivity host is told to lay out its buttons again, is marked as
            // language-changed, and gets its settings label read again.
            if (getActivity() instanceof SettingsActivity) {
                ((SettingsActivity) getActivity()).setButtonsLayoutParam();
                ((SettingsActivity) getActivity()).setLanguageChanged(true);
                final CustomTextDesign viewTag = getActivity().findViewById(R.id.id_settings_text_img);
                viewTag.setTextAttributes(viewTag, getString(R.string.al_settings_btn).toUpperCase());
            }
        }
    }

    public class LineItemDecoration extends RecyclerView.ItemDecoration {
        private final Paint mPaint = new Paint();

        /**
         * widthInDp must be above zero and becomes the stroke width in pixels; for example, 1 dp
         * at density 2.625 is 2.625 px.
         */
        public LineItemDecoration(@NonNull Context context, @ColorInt int color, @FloatRange(from = 0f, fromInclusive = false) float widthInDp) {
            mPaint.setColor(color);
            mPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthInDp, context.getResources().getDisplayMetrics()));
        }

        @Override
        public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
            if (((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition() < state.getItemCount()) {
                // The int cast applies before the multiplication, so 2.625 px becomes 2 and each
                // item gets 16 px on the right and 2 px below.
                outRect.set(0, 0, (int) mPaint.getStrokeWidth() * 8, (int) mPaint.getStrokeWidth());
            } else {
                outRect.setEmpty();
            }
        }

        @Override
        public void onDraw(@NotNull Canvas c, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
            // The line is drawn half a stroke below each child's bottom edge. Because the stroke
            // is centered on that y, it fills the strip just below the child.
            final int xOffset = (int) (mPaint.getStrokeWidth() / 2f);
            for (int i = 0; i < parent.getChildCount(); i++) {
                final View child = parent.getChildAt(i);
                if (((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition() < state.getItemCount()) {
                    c.drawLine(child.getLeft(), child.getBottom() + xOffset, child.getRight(), child.getBottom() + xOffset, mPaint);
                }
            }
        }
    }
}
