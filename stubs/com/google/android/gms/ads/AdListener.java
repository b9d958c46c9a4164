// Stand-in for Google Mobile Ads' AdListener: nothing ever calls it, as no ad is loaded.
package com.google.android.gms.ads;

public class AdListener {
}
