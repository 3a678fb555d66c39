// Stand-in for the mobile ads SDK's banner view: an empty view that keeps its unit id, size and the
// request it was given (c loads a request); no ad shows.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private String adUnitId;
    private g adSize;
    private f request;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(g adSize) {
        this.adSize = adSize;
    }

    public g getAdSize() {
        return adSize;
    }

    public void c(f request) {
        this.request = request;
    }

    public f getRequest() {
        return request;
    }
}
