package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK's AMapLocationClientOption: how the client locates. Without
 * setOnceLocation(true) it reports every 2 s.
 */
public class AMapLocationClientOption {
    boolean needAddress = true;
    boolean onceLocation;
    boolean onceLocationLatest;
    AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    /**
     * Wait for the best fix of the first seconds; the stand-in's fix is always the same.
     */
    public AMapLocationClientOption setOnceLocationLatest(boolean onceLocationLatest) {
        this.onceLocationLatest = onceLocationLatest;
        return this;
    }

    public enum AMapLocationMode {
        Hight_Accuracy
    }
}
