/*
 * Checks that every ViewIds constant equals the generated R.id value of the same name. It then
 * inflates one list-item layout and checks that lookups by those constants find views of the
 * expected types.
 */
package app.ids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvinor.android.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewIdsTest {

    @Test
    public void viewsAreFoundThroughViewIdsInTheirLayout() throws Exception {
        // findViewById(ViewIds.x) only works while every ViewIds number is the one aapt gives R.id.x
        for (Field field : ViewIds.class.getFields()) {
            // Reflection pairs each public ViewIds field with the R.id field of the same name. The
            // field name is the failure message, and a name missing from R.id makes getField
            // throw.
            assertEquals(field.getName(), field.getInt(null), R.id.class.getField(field.getName()).getInt(null));
        }
        View item = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.adapter_yt_cat_icon, null);
        assertTrue(item.findViewById(ViewIds.id_root) instanceof RelativeLayout);
        assertTrue(item.findViewById(ViewIds.iconImg) instanceof ImageView);
    }
}
