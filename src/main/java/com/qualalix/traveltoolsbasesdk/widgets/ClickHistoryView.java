/*
 * Activities implement it; a fragment's addClickHistory passes clicks on only when they do.
 */
package com.qualalix.traveltoolsbasesdk.widgets;

/**
 * Records what the guest tapped: a major and minor id, with an optional notification title.
 */
public interface ClickHistoryView {
    void addClickHistory(int major, int minor, boolean sendNotification, String title);
}
