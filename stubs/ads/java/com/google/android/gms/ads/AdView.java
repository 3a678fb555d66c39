// Stand-in for the mobile ads SDK's banner view: an empty view that keeps its unit id, size and the
// request it was given (loadAd); no ad shows.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;
    private AdRequest request;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }

    /**
     * No counterpart in the SDK's AdView; it exposes the request given to loadAd for tests.
     */
    public AdRequest getRequest() {
        return request;
    }
}
