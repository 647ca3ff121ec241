/*
 * Shows a bottom dialog with a two-entry wheel and reports the chosen index to a listener on
 * confirm. The index passed in and the index reported share one scale: 0 is taiwan_code and 1 is
 * dalu_code. selectedIndex is shared by the dialog's listeners and kept between shows. The dialog
 * field holds what show returned, so the click handlers can dismiss that dialog.
 */
package org.dorradex.Teameeting.tools;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.dorradex.Teameeting.R;
import org.dorradex.Teameeting.weight.CustomDialog;

public class CountryCodePopup {
    /**
     * The entry a confirm picks: the one shown when the picker opens, then the one the wheel turns to.
     */
    private int selectedIndex=1;
    private Context context;
    private CustomDialog dialog;
    public CountryCodePopup(Context context) {
        this.context=context;

    }
    public void showCodePicker(int countryCode, OnCodeSelectListener listener) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setLayoutRes(R.layout.pop_quhao)
                .setAnimations(R.style.AnimBottom)
                .setGravity(Gravity.BOTTOM)
                .setSize(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                .setTransparentBackground(true)
                .build();

        dialog = builder.show(new CustomDialog.Builder.OnShowListener() {
            @Override
            public void onShow(CustomDialog shownDialog) {
                final TextView cancel =  shownDialog.findViewById(R.id.tv_cancle);
                final TextView confirm =  shownDialog.findViewById(R.id.tv_ok);
                final com.cncoderx.wheelview.WheelView codeWheel =  shownDialog.findViewById(R.id.year);
                codeWheel.setEntries(new String[]{context.getString(R.string.taiwan_code),context.getString(R.string.dalu_code)});
                // countryCode is used directly as the wheel index, so it must be 0 or 1.
                // selectedIndex is set to it so that confirming without turning the wheel reports
                // the starting entry.
                codeWheel.setCurrentIndex(countryCode);
                selectedIndex=countryCode;
                codeWheel.setOnWheelChangedListener(new com.cncoderx.wheelview.OnWheelChangedListener() {
                    @Override
                    public void onChanged(com.cncoderx.wheelview.WheelView wheel, int oldIndex, int newIndex) {
                       selectedIndex=newIndex;
                    }
                });
                // Cancel only dismisses: the listener is not called, and selectedIndex keeps its
                // value until the next show overwrites it.
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(dialog!=null&&dialog.isShowing()){
                            dialog.dismiss();
                        }
                    }
                });
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       // The listener gets the index before the dialog closes; the reset to 1
                       // happens only if the dialog was still showing.
                       listener.onCodeSelected(selectedIndex);
                        if(dialog!=null&&dialog.isShowing()){
                            dialog.dismiss();
                            //恢复默认值
                            selectedIndex=1;
                        }
                    }
                });
            }
        });
    }
    public interface OnCodeSelectListener {
        void onCodeSelected(int index);
    }
}
