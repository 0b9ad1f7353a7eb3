package com.drarafen.adapter;

/** Opens the picture's detail, as a tap on the picture does. */
class NewAdapterClosure3 extends NewAdapterClosure7 {

    NewAdapterClosure3(NewAdapter adapter, int position) {
        super(adapter, position);
    }
}
