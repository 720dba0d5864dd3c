/*
 * Carries a client update description, made up of client type, version, URL, change text and
 * version time, all as strings in a serializable bean. Nothing here compares versions or parses
 * the time, so callers work from the raw text.
 */
package com.melnoro.znjf.intelligentteaching.bean;

import java.io.Serializable;

public class UpdateInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String clientType;
    private String clientVersion;
    private String clientUrl;
    private String updateContent;
    private String versionTime;

    /**
     * A static accessor that returns the fixed serialVersionUID of 1 and reads no instance state.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getClientType() {
        return clientType;
    }

    public String getClientUrl() {
        return clientUrl;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getVersionTime() {
        return versionTime;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setClientUrl(String clientUrl) {
        this.clientUrl = clientUrl;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public void setVersionTime(String versionTime) {
        this.versionTime = versionTime;
    }
}
