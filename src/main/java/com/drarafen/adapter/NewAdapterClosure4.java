package com.drarafen.adapter;

/** Opens the picture's detail, as a tap on the picture does. */
class NewAdapterClosure4 extends NewAdapterClosure7 {

    NewAdapterClosure4(NewAdapter adapter, int position) {
        super(adapter, position);
    }
}
