package com.drarafen.adapter;

/** An un-laud went through: the picture is no longer praised. */
class NewAdapterClosure5x4 extends NewAdapterClosure5x1 {

    NewAdapterClosure5x4(NewAdapterClosure5 parent) {
        super(parent, false);
    }
}
