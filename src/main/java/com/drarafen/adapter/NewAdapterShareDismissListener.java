/*
 * Closes the share dialog when the tapped view is clicked; NewAdapterShareListener attaches it to
 * the dialog's whole content view.
 */
package com.drarafen.adapter;

import android.app.Dialog;
import android.view.View;

class NewAdapterShareDismissListener implements View.OnClickListener {
    final NewAdapterShareListener parent;
    final Dialog dialog;

    NewAdapterShareDismissListener(NewAdapterShareListener parent, Dialog dialog) {
        super();
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
