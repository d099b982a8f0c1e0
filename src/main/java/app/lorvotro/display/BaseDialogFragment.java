/*
 * Base for dialog fragments that keeps a dialog in step with the app language and with the host
 * activity's window. On resume, a language mismatch triggers a locale refresh. On start, the
 * window is prepared before the superclass shows it, then made focusable once it is showing.
 * Dismissal tolerates being called too late.
 */
package app.lorvotro.display;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.config.LanguageUtils;
import app.log.Log2;

import com.syvinor.android.R;
import com.syvinor.android.manager.LocaleManager;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * An IllegalStateException, such as the one a fragment transaction raises after the host has
     * saved its state, is printed instead of crashing the app.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        Log2.debug("LocaleBaseActivity", "BaseDialogFragment onResume called " + getString(R.string.lang_ref) + " --Lan-- " + LanguageUtils.getLocaleLanguage());
        // If the lang_ref string from the loaded resources differs from the stored language, the
        // resources are in another language, so the activity locale is refreshed before
        // super.onResume runs.
        if (!getString(R.string.lang_ref).equals(LanguageUtils.getLocaleLanguage())) {
            Log2.debug("LocaleBaseActivity", "BaseDialogFragment before called " + getString(R.string.lang_ref) + " --Lan-- " + LanguageUtils.getLocaleLanguage());
            LocaleManager.refreshLocale(Objects.requireNonNull(getActivity()), LanguageUtils.getLocaleLanguage(), 2);
            Log2.debug("LocaleBaseActivity", "BaseDialogFragment called after " + getString(R.string.lang_ref) + " --Lan-- " + LanguageUtils.getLocaleLanguage());
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        // All setup runs before super.onStart, which is where DialogFragment shows the dialog, so
        // the flag, the copied system UI visibility and the listener are in place when the window
        // appears.
        if (getDialog() != null) {
            if (getDialog().getWindow() != null) {
                getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                getDialog().getWindow().getDecorView().setSystemUiVisibility(Objects.requireNonNull(getActivity()).getWindow().getDecorView().getSystemUiVisibility());
                getDialog().setOnShowListener(dialog -> {
                    if (getDialog() != null) {
                        if (getDialog().getWindow() != null) {
                            if (getDialog().isShowing()) {
                                // Once the dialog is showing, the flag is cleared so the dialog
                                // can take focus, and the decor view is laid out again with the
                                // updated attributes.
                                getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                                WindowManager wm = (WindowManager) getActivity().getSystemService(Activity.WINDOW_SERVICE);
                                if (wm != null) {
                                    wm.updateViewLayout(getDialog().getWindow().getDecorView(), getDialog().getWindow().getAttributes());
                                }
                            }
                        }
                    }
                });
            }
        }
        super.onStart();
    }
}
