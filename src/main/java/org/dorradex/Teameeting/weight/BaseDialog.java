package org.dorradex.Teameeting.weight;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialog whose onCancel() hook runs when it is cancelled (back key or a touch outside).
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                BaseDialog.this.onCancel();
            }
        });
    }

    protected void onCancel() {
    }
}
