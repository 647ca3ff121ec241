/*
 * Stand-in for the TimePickerDialog library (not served by any registry): a dialog with wheels for
 * day, hour and minute between a minimum and a maximum time; its sure button reports the picked
 * time in milliseconds, clamped to that range.
 */
package org.jzxiang.pickerview;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.jzxiang.pickerview.data.Type;
import org.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private OnDateSetListener listener;
    private String cancelText = "";
    private String sureText = "";
    private String title = "";
    private long minMillis;
    private long maxMillis;
    private NumberPicker day;
    private NumberPicker hour;
    private NumberPicker minute;

    /** The time the wheels show, clamped to the picker's range. */
    private long pickedMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(minMillis + day.getValue() * DAY);
        calendar.set(Calendar.HOUR_OF_DAY, hour.getValue());
        calendar.set(Calendar.MINUTE, minute.getValue());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return Math.max(minMillis, Math.min(maxMillis, calendar.getTimeInMillis()));
    }

    private NumberPicker wheel(int max, int value) {
        NumberPicker picker = new NumberPicker(getActivity());
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setValue(value);
        return picker;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(minMillis);
        // one entry for each calendar day from the minimum's to the maximum's
        int days = (int) ((maxMillis - minMillis) / DAY);
        if (DateFormat.format("yyyyMMdd", minMillis + days * DAY).toString()
                .compareTo(DateFormat.format("yyyyMMdd", maxMillis).toString()) < 0) {
            days++;
        }
        String[] dayNames = new String[days + 1];
        for (int i = 0; i <= days; i++) {
            dayNames[i] = DateFormat.format("MM-dd", minMillis + i * DAY).toString();
        }
        // One wheel lists each calendar day as month and day, where the library's
        // MONTH_DAY_HOUR_MIN picker shows month and day on separate wheels.
        day = wheel(days, 0);
        day.setDisplayedValues(dayNames);
        // Hours always run 0 to 23 and minutes 0 to 59, even on the first and last day, where the
        // library narrows its wheels to the allowed range; here a time outside the range is only
        // clamped when reported.
        hour = wheel(23, start.get(Calendar.HOUR_OF_DAY));
        minute = wheel(59, start.get(Calendar.MINUTE));

        LinearLayout wheels = new LinearLayout(getActivity());
        wheels.addView(day);
        wheels.addView(hour);
        wheels.addView(minute);
        Button cancel = new Button(getActivity());
        cancel.setId(android.R.id.button2);
        cancel.setText(cancelText);
        Button sure = new Button(getActivity());
        sure.setId(android.R.id.button1);
        sure.setText(sureText);
        LinearLayout buttons = new LinearLayout(getActivity());
        buttons.addView(cancel);
        buttons.addView(sure);
        TextView titleView = new TextView(getActivity());
        titleView.setText(title);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(titleView);
        root.addView(wheels);
        root.addView(buttons);

        cancel.setOnClickListener(v -> {
            listener.onCancel();
            dismiss();
        });
        sure.setOnClickListener(v -> {
            listener.onDateSet(this, pickedMillis());
            dismiss();
        });
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(root);
        return dialog;
    }

    public static class Builder {
        private final TimePickerDialog dialog = new TimePickerDialog();

        /** The listener of the picked time. */
        public Builder setCallBack(OnDateSetListener listener) {
            dialog.listener = listener;
            return this;
        }

        /** Cancel button text. */
        public Builder setCancelStringId(String text) {
            dialog.cancelText = text;
            return this;
        }

        /** Sure button text. */
        public Builder setSureStringId(String text) {
            dialog.sureText = text;
            return this;
        }

        /** Title. */
        public Builder setTitleStringId(String text) {
            dialog.title = text;
            return this;
        }

        /** Whether the wheels go round; these wheels stop at their ends. */
        public Builder setCyclic(boolean cyclic) {
            return this;
        }

        /** The earliest time that can be picked. */
        public Builder setMinMillseconds(long millis) {
            dialog.minMillis = millis;
            return this;
        }

        /** The latest time that can be picked. */
        public Builder setMaxMillseconds(long millis) {
            dialog.maxMillis = millis;
            return this;
        }

        /** The fields offered; this picker always offers day, hour and minute. */
        public Builder setType(Type type) {
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }
}
