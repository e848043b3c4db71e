// Part of the plain stand-in of the torvolia ad SDK.
package com.torvolia.nativead.api;

import android.view.View;

import java.util.List;

/**
 * The views of a self-rendered native ad that react to clicks.
 */
public class TUNativePrepareExInfo {

    private List<View> clickViewList;
    private View ctaView;

    public void setClickViewList(List<View> clickViewList) {
        this.clickViewList = clickViewList;
    }

    public List<View> getClickViewList() {
        return clickViewList;
    }

    public void setCtaView(View ctaView) {
        this.ctaView = ctaView;
    }

    public View getCtaView() {
        return ctaView;
    }
}
