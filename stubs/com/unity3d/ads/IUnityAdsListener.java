/* Stand-in for the Unity Ads SDK's listener (see UnityAds): only the finish call. */
package com.unity3d.ads;

public interface IUnityAdsListener {
    void onUnityAdsFinish(String placementId, UnityAds.FinishState result);
}
