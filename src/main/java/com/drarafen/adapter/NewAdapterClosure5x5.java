package com.drarafen.adapter;

class NewAdapterClosure5x5 extends NewAdapterClosure5x2 {

    NewAdapterClosure5x5(NewAdapterClosure5 parent) {
        super(parent);
    }
}
