/*
 * Holds the display settings of one feature: a title, an id string, icon, content and
 * close-callback URLs, and whether it opens at sign-on. Each field is read and written through a
 * plain getter and setter with no checks.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.domain.BaseDomain;

/**
 * Method names are unchecked strings, so renaming an accessor means updating this list by hand.
 */
@Serialize(methods = {"getCloseCallbackUrl", "getContentUrl", "getIconUrl", "getFeatureId", "isOpenOnSignOn",
        "getTitle"})
public class FeatureBO extends BaseDomain {

    private static final long serialVersionUID = 6588134078290690318L;

    // String fields start as null and stay null until set; openOnSignOn starts false.
    private String closeCallbackUrl = null;
    private String contentUrl = null;
    private String iconUrl = null;
    private String featureId = null;
    private boolean openOnSignOn = false;
    private String title = null;

    public String getCloseCallbackUrl() {
        return closeCallbackUrl;
    }

    public void setCloseCallbackUrl(String closeCallbackUrl) {
        this.closeCallbackUrl = closeCallbackUrl;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getFeatureId() {
        return featureId;
    }

    public void setFeatureId(String featureId) {
        this.featureId = featureId;
    }

    public boolean isOpenOnSignOn() {
        return openOnSignOn;
    }

    public void setOpenOnSignOn(boolean openOnSignOn) {
        this.openOnSignOn = openOnSignOn;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
