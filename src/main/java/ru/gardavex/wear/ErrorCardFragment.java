/*
 * A wearable CardFragment showing an error. create packs the title, the text and an icon resource
 * into the arguments bundle, and onCreateContentView reads them back into the inflated card.
 * Because the values live in the arguments, they survive the system recreating the fragment, which
 * plain fields would not.
 */
package ru.gardavex.wear;

import android.os.Bundle;
import android.support.wearable.view.CardFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.gardavex.R;

/**
 * The error screen's card: a title with the error icon and the message.
 */
public class ErrorCardFragment extends CardFragment {

    /**
     * The keys are shared by create and onCreateContentView. Changing one side alone leaves that
     * value null or 0, so the card shows blank text or no icon.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_TEXT = "text";
    private static final String ARG_ICON = "icon";

    public static ErrorCardFragment create(String title, String text, int iconRes) {
        ErrorCardFragment fragment = new ErrorCardFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_TEXT, text);
        // An iconRes of 0 means no icon, since the drawable setter treats 0 as none.
        args.putInt(ARG_ICON, iconRes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because CardFragment places the returned view itself.
        View view = inflater.inflate(R.layout.wear_error_card, container, false);
        Bundle args = getArguments();
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(args.getString(ARG_TITLE));
        // The icon goes to the left of the title. The other three slots are 0, so they stay empty.
        title.setCompoundDrawablesWithIntrinsicBounds(args.getInt(ARG_ICON), 0, 0, 0);
        ((TextView) view.findViewById(R.id.text)).setText(args.getString(ARG_TEXT));
        return view;
    }
}
