// Stand-in for the mobile ads SDK's initialization status: the stand-in reports none.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
