/*
 * Three side-by-side wheels for province, city and district, filled from a bundled JSON tree. The
 * constructor parses the whole file once; each change on a higher wheel refills the wheels below
 * it and moves them back to their first entry. The getters read the text shown in each wheel.
 */
package com.obveren.topfit.utils.cityutil;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 省市区三级联动选择器，数据来自assets/city.json:
 * [{"name":省, "city":[{"name":市, "area":[区, ...]}, ...]}, ...]
 */
public class CityPicker extends LinearLayout {

    private NumberPicker provincePicker, cityPicker, countryPicker;
    /**
     * Kept as parsed; province() and city() read it by the wheels' current indexes.
     */
    private JSONArray provinces;

    public CityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        provincePicker = addPicker(context);
        cityPicker = addPicker(context);
        countryPicker = addPicker(context);
        try {
            // Runs while the view is being built, so a missing or broken asset makes inflation
            // fail with IllegalStateException.
            provinces = new JSONArray(readAsset(context, "city.json"));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("assets/city.json", e);
        }
        fill(provincePicker, names(provinces));
        // Fills city and district for province 0 so all three wheels agree from the start.
        fillCities();
        // 切换省份时刷新市和区，切换城市时刷新区
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCities();
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCountries();
            }
        });
    }

    private NumberPicker addPicker(Context context) {
        NumberPicker picker = new NumberPicker(context);
        // Stops the wheels' inner text field from taking focus, so tapping a wheel does not open
        // the keyboard.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        // Zero width with weight 1 splits the row into three equal columns.
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private void fillCities() {
        // The city wheel is refilled and reset to 0 before the districts, because city() reads its
        // new value.
        fill(cityPicker, names(province().optJSONArray("city")));
        fillCountries();
    }

    private void fillCountries() {
        fill(countryPicker, names(city().optJSONArray("area")));
    }

    private JSONObject province() {
        return provinces.optJSONObject(provincePicker.getValue());
    }

    private JSONObject city() {
        return province().optJSONArray("city").optJSONObject(cityPicker.getValue());
    }

    /**省、市是带name的对象，区是字符串*/
    private static String[] names(JSONArray array) {
        String[] names = new String[array.length()];
        for (int i = 0; i < names.length; i++) {
            JSONObject item = array.optJSONObject(i);
            // Provinces and cities are objects whose name is used; districts are plain strings
            // used as they are.
            names[i] = item == null ? array.optString(i) : item.optString("name");
        }
        return names;
    }

    private static void fill(NumberPicker picker, String[] values) {
        // 先清空显示值，否则旧的显示值数组比新范围短时会越界
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        // Each refill selects the first entry.
        picker.setValue(0);
        picker.setWrapSelectorWheel(false);
    }

    private static String readAsset(Context context, String name) throws IOException {
        InputStream in = context.getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static String current(NumberPicker picker) {
        // The value is an index into the labels, because min is always 0.
        return picker.getDisplayedValues()[picker.getValue()];
    }

    public String getProvince() {
        return current(provincePicker);
    }

    public String getCity() {
        return current(cityPicker);
    }

    /**区/县*/
    public String getCountry() {
        return current(countryPicker);
    }

    /**显示和提交的地区文字：省+市+区*/
    public String getCity_string() {
        // Joined with no separator, as in province text followed directly by city and district
        // text.
        return getProvince() + getCity() + getCountry();
    }
}
