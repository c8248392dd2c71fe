/*
 * Robolectric test of PhonesActivity's road-help number, which needs no sign-in and no server
 * rule. The number starts as the string resource and is edited through the item's popup menu and
 * an edit dialog. The new value must show at once, and again in a second, freshly built
 * PhonesActivity.
 */
package ru.gardavex.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ru.gardavex.auth.AuthScreens.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;

import ru.gardavex.R;
import ru.gardavex.phones.PhonesActivity;

@RunWith(RobolectricTestRunner.class)
public class PhonesTest {

    /**
     * Depth-first search of a view tree for the first ListView. It checks each view before its
     * children and visits children in index order, returning null when the tree holds none. It is
     * used to reach the list inside the popup's content view without assuming how that view is
     * laid out.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }

    @Test
    public void editedHelpNumberIsShownAndKept() {
        PhonesActivity activity = Robolectric.buildActivity(PhonesActivity.class).setup().get();
        assertEquals(activity.getString(R.string.starline_help_on_road), text(activity, R.id.phone_help_on_road));

        click(activity, R.id.starline_help_on_road_menu);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = findList(popup.getContentView());
        items.performItemClick(null, 1, 1);  // second item: edit
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText("+70001112233");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the dialog's click, so the number on
        // screen is updated before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("+70001112233", text(activity, R.id.phone_help_on_road));
        // A second, fresh activity showing the edited number proves that the number was stored,
        // not only set on the first screen's view.
        PhonesActivity again = Robolectric.buildActivity(PhonesActivity.class).setup().get();
        assertEquals("+70001112233", text(again, R.id.phone_help_on_road));
    }
}
