package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Stand-in for the Umeng share SDK's ShareAction (a share service; no share panel is shown and
 * nothing leaves the app). open() and share() only record the action.
 * Hook: {@link #last} is the last opened or shared action, so a test can read what would be shared.
 */
public class ShareAction {
    public static volatile ShareAction last;

    private UMWeb media;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private SHARE_MEDIA platform;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public void open() {
        last = this;
    }

    public void share() {
        last = this;
    }

    public UMWeb getMedia() {
        return media;
    }

    public SHARE_MEDIA[] getDisplayList() {
        return displayList;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }
}
