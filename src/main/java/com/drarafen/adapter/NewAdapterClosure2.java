package com.drarafen.adapter;

/** Opens the picture's detail, as a tap on the picture does. */
class NewAdapterClosure2 extends NewAdapterClosure7 {

    NewAdapterClosure2(NewAdapter adapter, int position) {
        super(adapter, position);
    }
}
