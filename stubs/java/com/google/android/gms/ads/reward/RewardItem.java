// Stand-in for Google Mobile Ads' RewardItem (ads are stand-ins by rule here), so the app builds
// and runs under Robolectric here. Never handed out, since no rewarded ad ever plays.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
