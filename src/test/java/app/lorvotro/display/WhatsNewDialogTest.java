/*
 * Opens WhatsNewDialog over a started CategoryActivity once the bundled catalog is loaded. The
 * first two video ids of the current language are passed as the latest list. The test clicks the
 * first row, then checks the listener's arguments and that the dialog closed.
 */
package app.lorvotro.display;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.config.LanguageUtils;
import com.syvinor.android.R;
import com.syvinor.android.activity.CategoryActivity;
import com.syvinor.android.activity.CategoryActivityTest;
import com.syvinor.android.utility.LanguageVideoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Shown over CategoryActivity as its showWhatsNew does, with two videos of the bundled catalog as the latest. */
@RunWith(RobolectricTestRunner.class)
public class WhatsNewDialogTest {

    @Test
    public void latestVideosAreListedAndThePickedOneReported() throws Exception {
        new CategoryActivityTest().loadBundledCatalog();
        CategoryActivity activity = CategoryActivityTest.start();
        // The dialog gets its own copy of the list. With fewer than two videos for the language,
        // subList throws.
        ArrayList<String> latest = new ArrayList<>(LanguageVideoUtils.INSTANCE.getVideosId(LanguageUtils.getLanguage()).subList(0, 2));
        List<Object> picked = new ArrayList<>();

        WhatsNewDialog dialog = new WhatsNewDialog();
        dialog.setWhatsNewListener((type, value, list) -> { picked.add(type); picked.add(value); picked.add(list); }, latest);
        dialog.show(activity.getSupportFragmentManager(), "WhatsNewDialog");
        dialog.setWhatsNewType(1);
        // A second of looper time lets the show transaction and the list layout finish before the
        // list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        RecyclerView list = dialog.requireView().findViewById(R.id.my_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.id_parent_lyt).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Expected arguments are type 1, the clicked position 0 and the same list passed in. The
        // null lookup shows the click dismissed the dialog.
        assertEquals(List.of(1, 0, latest), picked);
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("WhatsNewDialog"));
    }
}
