// Stand-in for Google Mobile Ads' InitializationStatus: carries nothing, it only marks that
// initialization finished.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
