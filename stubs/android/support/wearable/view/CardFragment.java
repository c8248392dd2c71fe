/* Stand-in for the Wearable Support Library's CardFragment (not served): an android.app.Fragment that puts
 * onCreateContentView's view into a CardFrame. create(title, text, icon) builds the default title/text card. */
package android.support.wearable.view;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CardFragment extends Fragment {

    public static final int EXPAND_UP = CardFrame.EXPAND_UP;
    public static final int EXPAND_DOWN = CardFrame.EXPAND_DOWN;
    public static final String KEY_TITLE = "CardFragment_title";
    public static final String KEY_TEXT = "CardFragment_text";
    public static final String KEY_ICON_RESOURCE = "CardFragment_icon";

    private CardFrame cardFrame;
    private boolean expansionEnabled = true;
    private int expansionDirection = EXPAND_DOWN;
    private float expansionFactor = 2.0f;

    public static CardFragment create(CharSequence title, CharSequence text) {
        return create(title, text, 0);
    }

    public static CardFragment create(CharSequence title, CharSequence text, int iconRes) {
        CardFragment fragment = new CardFragment();
        Bundle args = new Bundle();
        if (title != null) {
            args.putCharSequence(KEY_TITLE, title);
        }
        if (text != null) {
            args.putCharSequence(KEY_TEXT, text);
        }
        if (iconRes != 0) {
            args.putInt(KEY_ICON_RESOURCE, iconRes);
        }
        fragment.setArguments(args);
        return fragment;
    }

    public void setExpansionEnabled(boolean enabled) {
        expansionEnabled = enabled;
        if (cardFrame != null) {
            cardFrame.setExpansionEnabled(enabled);
        }
    }

    public void setExpansionDirection(int direction) {
        expansionDirection = direction;
        if (cardFrame != null) {
            cardFrame.setExpansionDirection(direction);
        }
    }

    public void setExpansionFactor(float factor) {
        expansionFactor = factor;
        if (cardFrame != null) {
            cardFrame.setExpansionFactor(factor);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The library places the card in a scroll view so it can expand and scroll. Here a plain
        // FrameLayout pins it to the bottom, and content taller than the screen cannot be
        // scrolled.
        FrameLayout root = new FrameLayout(inflater.getContext());
        cardFrame = new CardFrame(inflater.getContext());
        cardFrame.setExpansionEnabled(expansionEnabled);
        cardFrame.setExpansionDirection(expansionDirection);
        cardFrame.setExpansionFactor(expansionFactor);
        View content = onCreateContentView(inflater, cardFrame, savedInstanceState);
        if (content != null) {
            cardFrame.addView(content);
        }
        root.addView(cardFrame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return root;
    }

    /** The card's content; the default shows the title, text and icon given to create(). */
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(inflater.getContext());
        title.setText(args.getCharSequence(KEY_TITLE));
        if (args.containsKey(KEY_ICON_RESOURCE)) {
            title.setCompoundDrawablesWithIntrinsicBounds(0, 0, args.getInt(KEY_ICON_RESOURCE), 0);
        }
        TextView text = new TextView(inflater.getContext());
        text.setText(args.getCharSequence(KEY_TEXT));
        layout.addView(title);
        layout.addView(text);
        return layout;
    }
}
