/*
 * Shows two radio buttons and preselects the unit that PreferenceStore holds. On the first change
 * it saves the choice and closes.
 */
package com.app.booster.ui;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;

import app.ad.PreferenceStore;

/**
 * Picks the temperature unit: Celsius or Fahrenheit.
 */
public class TempUnitActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RadioGroup group = new RadioGroup(this);
        RadioButton celsius = new RadioButton(this);
        // Only the Celsius button gets R.id.temp_unit; the listener tells the units apart by this
        // id alone, so any other checked id is saved as Fahrenheit.
        celsius.setId(R.id.temp_unit);
        celsius.setText(R.string.celsius);
        RadioButton fahrenheit = new RadioButton(this);
        fahrenheit.setText(R.string.fahrenheit);
        group.addView(celsius);
        group.addView(fahrenheit);
        boolean isCelsius = PreferenceStore.getInstance().isCelsius();
        (isCelsius ? celsius : fahrenheit).setChecked(true);
        // The listener is attached after the preselection, so setting the initial check does not
        // save anything or close the screen.
        group.setOnCheckedChangeListener((g, checkedId) -> {
            PreferenceStore.getInstance().setCelsius(checkedId == R.id.temp_unit);
            finish();
        });
        setContentView(group);
    }
}
