package com.ralrodor.girls.photo.editor.ambilWarnaDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import com.ralrodor.girls.photo.editor.R;

/**
 * Picks a colour by hue, saturation and brightness, showing the starting colour beside the new
 * one. OK reports the new colour to the listener; Cancel reports nothing.
 */
public class ColorPickerDialog {

    public interface OnColorChosenListener {
        void onColorChosen(ColorPickerDialog dialog, int color);
    }

    private final AlertDialog dialog;
    private final float[] hsv = new float[3];
    private final View newColorView;

    public ColorPickerDialog(Context context, int initialColor, final OnColorChosenListener listener) {
        Color.colorToHSV(initialColor, hsv);
        View view = LayoutInflater.from(context).inflate(R.layout.color_picker_dialog, null);
        view.findViewById(R.id.color_picker_old).setBackgroundColor(initialColor | 0xff000000);
        newColorView = view.findViewById(R.id.color_picker_new);
        bind(view.findViewById(R.id.color_picker_hue), 0, 360, 1f);
        bind(view.findViewById(R.id.color_picker_saturation), 1, 100, 100f);
        bind(view.findViewById(R.id.color_picker_value), 2, 100, 100f);
        showNewColor();
        dialog = new AlertDialog.Builder(context)
                .setView(view)
                .setPositiveButton(android.R.string.ok,
                        (d, which) -> listener.onColorChosen(ColorPickerDialog.this, Color.HSVToColor(hsv)))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private void bind(SeekBar seekBar, final int component, int max, final float scale) {
        seekBar.setMax(max);
        seekBar.setProgress(Math.round(hsv[component] * scale));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                hsv[component] = progress / scale;
                showNewColor();
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    private void showNewColor() {
        newColorView.setBackgroundColor(Color.HSVToColor(hsv));
    }

    public void show() {
        dialog.show();
    }
}
