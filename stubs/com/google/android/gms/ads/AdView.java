// Stand-in for Google Mobile Ads' AdView: the banner view.
package com.google.android.gms.ads;

import android.content.Context;

public class i_2 extends k {
    public i_2(Context context) {
        super(context);
    }
}
