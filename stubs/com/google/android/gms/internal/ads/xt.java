// Stand-in for the dialog builder that the shrunk build keeps under an ads package name: it only
// creates the app's notice dialog. No ad service is reached.
package com.google.android.gms.internal.ads;

import android.content.Context;

import e.k_2;

public class xt {

    private final Context context;

    public xt(Context context) {
        this.context = context;
    }

    public k_2 a() {
        return new k_2(context);
    }
}
