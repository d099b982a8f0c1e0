/*
 * Shows a parental gate: a dialog that asks an addition or multiplication question and offers
 * three numeric answer buttons, only one of them correct. Arguments are read in onCreateView, then
 * onViewCreated runs initialize, which sizes every view from the screen metrics and the background
 * drawable and calls setButtonOption to draw the question. Clicks go through onClick to Validate,
 * which dismisses and reports the stored screen code on a right answer, and flashes an error and
 * draws a new question on a wrong one. Closing or dismissing reports 0 to ParentalControlListener,
 * and the isShown flag stops the dialog being shown twice.
 */
package app.lorvotro.display;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.FragmentManager;

import com.syvinor.android.R;
import com.syvinor.android.customview.CustomTextView;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;
import com.syvinor.android.utility.CommonUtils;
import com.syvinor.android.utility.DeviceDisplayInfo;
import com.syvinor.android.utility.SoundPlayer;

import app.category.CategoryAdapter;
import app.listener.VerificationListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

import org.jetbrains.annotations.NotNull;

public class ParentalControlDialog extends BaseDialogFragment implements View.OnClickListener, View.OnTouchListener, View.OnFocusChangeListener, TextView.OnEditorActionListener {
    public static final String mDialogTag = "ParentalControlFragment";
    /**
     * Set after a successful show and cleared in onDismiss; show returns early while it is true,
     * so repeated calls add the fragment only once.
     */
    public boolean isShown = false;
    private TextView mErrorTxtView;
    private View mRootView;
    private ParentalControlListener mDialogListener;
    private VerificationListener mDialogDownloadListener;
    /**
     * Passed back to ParentalControlListener only after a correct answer; close and dismiss report
     * 0 instead.
     */
    private int  mScreenCode;
    /**
     * Filled from the ParentalControlType argument; empty selects an addition question with
     * operands 10 to 25, and any other value selects a multiplication with operands 4 to 10.
     */
    private String mParentalType = "";
    /**
     * Dialog height in pixels, computed in initialize before setButtonOption runs, because
     * setButtonOption uses it for the question text size.
     */
    private int mHeight;

    private CategoryAdapter.CategoryViewHolder viewHolder;
    private String mVideoTitle;
    /**
     * View id of the last wrongly chosen button, starting at 0; setButtonOption keeps the next
     * correct answer off this id.
     */
    private int mLastClickedButton;
    private Button mOption1Button;
    private Button mOption2Button;
    private Button mOption3Button;
    /**
     * Correct answer of the current question, compared by Validate with the number on the tapped
     * button.
     */
    private int totValue;

    /**
     * The callback fires only if this is called before the user answers; it also drops any
     * download listener, so afterwards only ParentalControlListener is notified.
     */
    public void setDialogListener(ParentalControlListener dialogListener, int screenCode) {
        this.mDialogListener = dialogListener;
        this.mScreenCode = screenCode;
        this.mDialogDownloadListener=null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame is drawn around the dialog; its look comes from the MY_DIALOG theme.
        setStyle(STYLE_NO_FRAME, R.style.MY_DIALOG);
    }

    @NotNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.parental_control_dialog, container, false);
        if (getArguments() != null) {
            // Read here, before onViewCreated, because initialize and setButtonOption branch on
            // it; missing arguments leave it empty, which means addition.
            mParentalType = getArguments().getString("ParentalControlType", "");
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialize();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Listeners are removed and view fields nulled so the destroyed view tree is not held
        // through this fragment.
        mOption1Button.setOnClickListener(null);
        mOption2Button.setOnClickListener(null);
        mOption3Button.setOnClickListener(null);
        if (null != mErrorTxtView) {
            // A cancelled ViewPropertyAnimator does not run its end action, so the fade lambda
            // never touches this field after it is nulled below.
            mErrorTxtView.animate().cancel();
            mErrorTxtView = null;
        }
        mOption1Button = null;
        mOption2Button = null;
        mOption3Button = null;
        mDialogDownloadListener=null;
        viewHolder=null;
        // After this, onDismiss and Validate no longer call ParentalControlListener.
        clearListener();
    }

    /**
     * On screens wider than the default ratio the height is fixed at screen height / 1.3 and the
     * width follows the background drawable's aspect; otherwise the width is screen width / 1.5
     * and the height follows. Example: a 1080 px tall screen gives mHeight 830, and a 600x400
     * drawable then makes width 830 / 400 * 600 = 1245.
     */
    private void initialize() {
        Drawable bgDrawable = ResourcesCompat.getDrawable(Objects.requireNonNull(getActivity()).getResources(), R.drawable.ic_close_app_pop_up_dialog, null);
        Drawable drawable = ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.ic_parental_control_option, null);
        int width = 0;
        if (DeviceDisplayInfo.DeviceRatio > DeviceDisplayInfo.mDefaultRatio) {
            mHeight = (int) (DeviceDisplayInfo.Height / 1.3f);
            width = (int) (((float) mHeight / bgDrawable.getIntrinsicHeight()) * bgDrawable.getIntrinsicWidth());
        } else {
            width = (int) (DeviceDisplayInfo.Width / 1.5f);
            mHeight = (int) (((float) width / bgDrawable.getIntrinsicWidth()) * bgDrawable.getIntrinsicHeight());
        }

        // Runs after mHeight is set, since the question text size depends on it, and it looks the
        // option buttons up through mRootView itself because the fields are not assigned yet.
        setButtonOption();

        int paddingLeft = (int) (width / 8.31f);
        int paddingBottom = (int) (mHeight / 6.24f);
        // Centres the background, e.g. screen width 1920 and dialog width 1245 give left (1920 -
        // 1245) / 2 = 337.
        int left = (int) ((DeviceDisplayInfo.Width - width) / 2f);
        int top = (int) ((DeviceDisplayInfo.Height - mHeight) / 2f);

        ImageView dialogBg = (ImageView) mRootView.findViewById(R.id.id_parental_control_dialog_bg);
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(dialogBg, width, mHeight, left, top);

        RelativeLayout txtLayout = (RelativeLayout) mRootView.findViewById(R.id.id_parental_bg_lyt);
        int txtLayoutWidth = (int) (width / 1.32f);
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(txtLayout, txtLayoutWidth, (int) (mHeight / 2.06f), left + paddingLeft, top + (int) (mHeight / 3.12f), paddingLeft);

        mErrorTxtView = (TextView) mRootView.findViewById(R.id.id_parental_error_txt);
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mErrorTxtView, (int) (width / 1.43f));
        mErrorTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mHeight * 0.042f);
        ViewLayoutParams.INSTANCE.addRule(mErrorTxtView, RelativeLayout.CENTER_IN_PARENT, -1);

        Drawable clearBtnDrawable = ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.selector_clear_btn, null);
        int clearBtnHeight = (int) (mHeight * 0.14f);
        int clearBtnWidth = (int) (((float) clearBtnHeight / CommonUtils.setDrawableHeight(clearBtnDrawable)) * CommonUtils.setDrawableWidth(clearBtnDrawable));
        // Offset of the close button from the dialog top: a sixth of the dialog height less about
        // 40% of the button's own height.
        int clearBtnTopMargin = (int) ((mHeight / 6.15f) - ((float) clearBtnHeight / 2.48f));
        ImageButton clearButton = (ImageButton) mRootView.findViewById(R.id.id_close_btn);
        clearButton.setOnClickListener(this);
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(clearButton, clearBtnWidth, clearBtnHeight, (int) (-(paddingLeft + ((float) clearBtnWidth / 2))), top + clearBtnTopMargin);

        LinearLayout optionsButtonLayout = (LinearLayout) mRootView.findViewById(R.id.id_parental_btn_lyt);
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(optionsButtonLayout, txtLayoutWidth, 0, 0, 0, 0, (int) (paddingBottom / 2f));
        // Every child of this layout is cast to Button, so any other view type here throws
        // ClassCastException. Each button is txtLayoutWidth / 5.6 wide, its height follows the
        // option drawable's aspect, and its text is 45% of that height.
        for (int i = 0; i < optionsButtonLayout.getChildCount(); i++) {
            Button optionButton = (Button) optionsButtonLayout.getChildAt(i);
            int optionButtonWidth = (int) (txtLayoutWidth / 5.6f);
            int optionButtonHeight = (int) (((float) optionButtonWidth / drawable.getIntrinsicWidth()) * drawable.getIntrinsicHeight());
            ViewLayoutParams.INSTANCE.setLinearLayoutParams(optionButton, optionButtonWidth, optionButtonHeight);
            optionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, optionButtonHeight * 0.45f);
            TextViewCompat.setTextAppearance(optionButton, R.style.CustomTextStyle);
        }
        mOption1Button = (Button) mRootView.findViewById(R.id.id_parental_option1);
        mOption2Button = (Button) mRootView.findViewById(R.id.id_parental_option2);
        // Only the second and third buttons get this further call with txtLayoutWidth / 12; the
        // first keeps what the loop set.
        ViewLayoutParams.INSTANCE.setLinearLayoutParams(mOption2Button, 0, 0, txtLayoutWidth / 12);
        mOption3Button = (Button) mRootView.findViewById(R.id.id_parental_option3);
        ViewLayoutParams.INSTANCE.setLinearLayoutParams(mOption3Button, 0, 0, txtLayoutWidth / 12);

        LinearLayout txtFieldLayout = (LinearLayout) mRootView.findViewById(R.id.id_parental_txt_lyt);
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(txtFieldLayout, txtLayoutWidth, (int) (mHeight / 4.26f), 0, 2);

        CustomTextView questionTextView = (CustomTextView) mRootView.findViewById(R.id.id_parental_title_txt);
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(questionTextView, txtLayoutWidth, (int) (mHeight / 5.79f), left + paddingLeft, top + (int) (mHeight / 5.83f));
        questionTextView.setAutoTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mHeight / 5.79f) * 0.35f);

        // Listeners are attached after all three button fields are assigned, so the references
        // onClick uses are set.
        mOption1Button.setOnClickListener(this);
        mOption2Button.setOnClickListener(this);
        mOption3Button.setOnClickListener(this);
    }

    /**
     * Draws a new question and places the answer and two decoys on the three buttons in random
     * order. For addition both operands come from 10 to 25 and the sum may not exceed 50; for
     * multiplication they come from 4 to 10 and the product may not exceed 99, so if the first
     * operand is 10, a second operand of 10 (product 100) is redrawn.
     */
    private void setButtonOption() {
        Random random = new Random();
        int tempValue = 0;
        int min = mParentalType.isEmpty() ? 10 : 4;
        int max = mParentalType.isEmpty() ? 25 : 10;
        int gmax = mParentalType.isEmpty() ? 50 : 99;

        int quetionNum1 = random.nextInt(max - min + 1) + min;
        tempValue = random.nextInt(max - min + 1) + min;


        while (mParentalType.isEmpty() ? (quetionNum1 + tempValue > gmax) : (quetionNum1 * tempValue > gmax)) {
            tempValue = random.nextInt(max - min + 1) + min;
        }
        int quetionNum2 = tempValue;
        totValue = mParentalType.isEmpty() ? quetionNum1 + quetionNum2 : quetionNum1 * quetionNum2;
        // Decoys come from 10 to gmax inclusive and are redrawn as a pair until neither equals the
        // answer and they differ from each other, so the three buttons always show distinct
        // numbers.
        int tot2Value = random.nextInt(gmax - 10 + 1) + 10;
        int tot3Value = random.nextInt(gmax - 10 + 1) + 10;

        while ((tot2Value == totValue || tot3Value == totValue) || tot2Value == tot3Value) {
            tot2Value = random.nextInt(gmax - 10 + 1) + 10;
            tot3Value = random.nextInt(gmax - 10 + 1) + 10;
        }

        int[] buttonId = {R.id.id_parental_option1,
                R.id.id_parental_option2,
                R.id.id_parental_option3};

        List<Button> optionButtons = new ArrayList<>();

        // Builds a random permutation of 0, 1 and 2 by keeping a draw only if it is not yet in the
        // list; entry 0 picks the button that gets the correct answer.
        List<Integer> randomList = new ArrayList<>();
        int x = 0;
        while (x < 3) {
            int r = random.nextInt(3);
            if (!randomList.contains(r)) {
                randomList.add(r);
                x++;
            }
        }

        for (int i : buttonId) {
            Button button = mRootView.findViewById(i);
            optionButtons.add(button);
        }

        CustomTextView txtView = (CustomTextView) mRootView.findViewById(R.id.id_parental_question_txt);
        // The chosen format string receives the two operands in order.
        String question = String.format(mParentalType.isEmpty() ? getString(R.string.al_num_sum_of_msg) : getString(R.string.al_num_multiple_of_msg), quetionNum1, quetionNum2);
        SpannableStringBuilder promotedText = new SpannableStringBuilder(question);
        promotedText.setSpan(
                new StyleSpan(Typeface.NORMAL),
                0,
                question.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtView.setText(promotedText);
        txtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mHeight / 4.26f * 0.35f);

        // keep the correct answer off the button that was just picked wrongly
        while (optionButtons.get(randomList.get(0)).getId() == mLastClickedButton)
            Collections.shuffle(randomList);

        // Locale.ENGLISH keeps ASCII digits so Integer.parseInt in Validate can read the label
        // back.
        optionButtons.get(randomList.get(0)).setText(String.format(Locale.ENGLISH, "%d", totValue));
        optionButtons.get(randomList.get(1)).setText(String.format(Locale.ENGLISH, "%d", tot2Value));
        optionButtons.get(randomList.get(2)).setText(String.format(Locale.ENGLISH, "%d", tot3Value));
    }

    @Override
    public void onStart() {
        // Window animations are turned off before super.onStart, where DialogFragment shows the
        // dialog, so it appears without an enter animation. If the dialog or its window is null,
        // the exception is printed and super.onStart is not reached.
        try {
            //noinspection ConstantConditions
            Objects.requireNonNull(getDialog().getWindow()).setWindowAnimations(0);
            super.onStart();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning false leaves every editor action to default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        int keyValue = event != null ? event.getKeyCode() : -1;
        return false;
    }

    public void clearListener() {
        if (null != mDialogListener) {
            mDialogListener = null;
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Any focus change hides the error text at once, even mid-fade.
        mErrorTxtView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // The click sound plays for every handled view, including the close button.
        SoundPlayer.playSound(R.raw.gamebuttonclicked);
        switch (view.getId()) {
            case R.id.id_close_btn:
                // Both branches end with the listener receiving 0: dismissing leads to onDismiss,
                // which reports 0, and when no dialog is showing the code reports 0 directly.
                if ((getDialog() != null) && getDialog().isShowing()) {
                    getDialog().dismiss();
                } else if (null != mDialogListener) {
                    mDialogListener.OnSubmitBtnClickListener(0);
                }
                break;
            case R.id.id_parental_option1:
                // The tapped button's own id is passed so that, after a wrong pick, it cannot hold
                // the next correct answer.
                Validate(mOption1Button.getText().toString(), R.id.id_parental_option1);
                break;
            case R.id.id_parental_option2:
                Validate(mOption2Button.getText().toString(), R.id.id_parental_option2);
                break;
            case R.id.id_parental_option3:
                Validate(mOption3Button.getText().toString(), R.id.id_parental_option3);
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        // Exceptions from super.show, such as IllegalStateException after the state is saved, are
        // printed and leave isShown false, so a later call can try again.
        try {
            if (isShown)
                return;
            super.show(manager, tag);
            isShown = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Reports 0 for every dismissal, including the one that follows a correct answer, as long
        // as the listener has not been cleared.
        super.onDismiss(dialog);
        isShown = false;
        if (null != mDialogListener) {
            mDialogListener.OnSubmitBtnClickListener(0);
        }
    }

    /**
     * A label equal to totValue dismisses the dialog and reports mScreenCode. An empty label, a
     * wrong number or a parse failure shows the error text, fades it from full opacity to 0 over
     * 2000 ms, sets it to GONE and draws a new question. Example: for 7 x 8, tapping 56 succeeds,
     * while tapping 42 records that button and redraws.
     */
    private void Validate(String result, int buttonId) {
        try {
            if (result.length() > 0) {
                int resultNum = Integer.parseInt(result);
                if (totValue == resultNum) {
                    dismiss();
                    if (null != mDialogDownloadListener) {
                        mDialogDownloadListener.onVerified(viewHolder,40002,mVideoTitle,0);
                    }
                    if (null != mDialogListener) {
                        mDialogListener.OnSubmitBtnClickListener(mScreenCode);
                    }
                } else {
                    mLastClickedButton = buttonId;
                    mErrorTxtView.setVisibility(View.VISIBLE);
                    mErrorTxtView.setAlpha(1.0f);
                    mErrorTxtView.animate().alpha(0).setDuration(2000).withLayer().withEndAction(() -> mErrorTxtView.setVisibility(View.GONE)).start();
                    setButtonOption();
                }
            } else {
                mLastClickedButton = buttonId;
                mErrorTxtView.setVisibility(View.VISIBLE);
                mErrorTxtView.setAlpha(1.0f);
                mErrorTxtView.animate().alpha(0).setDuration(2000).withLayer().withEndAction(() -> mErrorTxtView.setVisibility(View.GONE)).start();
                setButtonOption();
            }
        } catch (Exception e) {
            mErrorTxtView.setVisibility(View.VISIBLE);
            mErrorTxtView.setAlpha(1.0f);
            mErrorTxtView.animate().alpha(0).setDuration(2000).withLayer().withEndAction(() -> mErrorTxtView.setVisibility(View.GONE)).start();
            setButtonOption();
        }
    }


    /**
     * Receives mScreenCode after a correct answer and 0 on close or dismiss.
     */
    public interface ParentalControlListener {
        void OnSubmitBtnClickListener(int screenCode);
    }
}
