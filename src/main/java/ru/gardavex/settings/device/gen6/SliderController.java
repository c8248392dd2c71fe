/*
 * Drives a seek bar view that edits an integer between a slider's minimum and maximum. The
 * constructor inflates the layout, shows or hides the hint, and positions the bar at the offset
 * value minus min. The bar then reports changes through onProgressChanged, which recomputes the
 * value and its label from either the scaled number or the first custom range that holds it.
 * Callers place getView in their dialog and read the result with getValue.
 */
package ru.gardavex.settings.device.gen6;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import ru.gardavex.R;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.CustomDescription;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.SmartSlider;

public class SliderController implements SeekBar.OnSeekBarChangeListener {

    /**
     * Null when the slider has no custom descriptions, which the label loop checks before
     * iterating.
     */
    private List<ValueDesc> valueDescs;
    private final float multiValue;
    private final int maxValue;
    private final int minValue;
    private final int step;

    private TextView textView;
    private TextView hintView;

    private SeekBar seekBar;
    private int value;
    private final int maxProgress;
    private View view;

    public SliderController(Context context, SmartSlider slider, int value, String hint) {

        this.minValue = slider.getMinValue();
        this.maxValue = slider.getMaxValue();
        this.step = slider.getStep();
        this.multiValue = slider.getMultiValue();
        this.value = value;
        // The bar runs from 0 to max minus min; for min 10 and max 50 it spans 0..40.
        this.maxProgress = maxValue - minValue;

        valueDescs = from(slider.getCustomDescriptions());

        // Example: value 25 with min 10 gives progress 15.
        int progress = this.value - minValue;

        View view = LayoutInflater.from(context).inflate(R.layout.preference_list_seek, null);
        this.view = view;

        hintView = (TextView) view.findViewById(R.id.text_dialog_message);
        hintView.setText(hint);
        hintView.setVisibility(hint != null && hint.length() > 0 ? View.VISIBLE : View.GONE);

        textView = (TextView) view.findViewById(R.id.text_progress);

        seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
        seekBar.setMax(maxValue - minValue);
        // The listener is registered before setProgress so the initial position can fill in the
        // label text.
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.incrementProgressBy(step);
        seekBar.setProgress(progress);

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        if (progress > maxProgress) {
            progress = maxValue;
        } else if (progress < 0) {
            progress = 0;
        }

        // Converts the bar offset back to the slider's scale: progress 15 with min 10 gives value
        // 25.
        this.value = progress + minValue;

        // The shown number is scaled by multiValue and formatted for the default locale; with
        // multiValue 0.5 a value of 25 reads as 12.5.
        String text = NumberFormat.getNumberInstance().format(value * multiValue);
        if (valueDescs != null) {
            // the first range containing the value supplies its description
            for (ValueDesc valueDesc : valueDescs) {
                // Range ends are inclusive: a range 20..30 labelled "Medium" turns 25 into "Medium
                // (25)", while an empty label keeps the formatted number.
                if (value >= valueDesc.start && value <= valueDesc.end) {
                    text = valueDesc.desc != null && valueDesc.desc.length() > 0 ? valueDesc.desc + " (" + value + ")" : text;
                    break;
                }
            }
        }
        textView.setText(text);

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Holds the constructor value until the bar first reports a change.
     */
    public int getValue() {
        return value;
    }

    public View getView() {
        return view;
    }

    private List<ValueDesc> from(List<CustomDescription> customDescriptions) {
        if (customDescriptions == null || customDescriptions.size() == 0) {
            return null;
        }
        List<ValueDesc> result = new ArrayList<>();
        for (CustomDescription customDescription : customDescriptions) {
            result.add(new ValueDesc(customDescription));
        }
        return result;
    }

    private static class ValueDesc {

        private int start;
        private int end;
        private String desc;

        public ValueDesc(CustomDescription customDescription) {
            this.start = customDescription.getStartRange();
            this.end = customDescription.getEndRange();
            this.desc = customDescription.getText();
        }

    }

}
