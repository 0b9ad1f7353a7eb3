package com.drarafen.adapter;

import android.app.Dialog;
import android.view.View;

class NewAdapterClosure6x1 implements View.OnClickListener {
    final NewAdapterClosure6 parent;
    final Dialog dialog;

    NewAdapterClosure6x1(NewAdapterClosure6 parent, Dialog dialog) {
        super();
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
