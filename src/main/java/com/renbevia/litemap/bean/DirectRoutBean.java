/*
 * Holds one route as its list of legs, which RouteSearchResultAdapter walks step by step to build
 * a row; the list may be null.
 */
package com.renbevia.litemap.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;

public class DirectRoutBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ArrayList<DirectLegBean> legs;

    public ArrayList<DirectLegBean> getLegs() {
        return legs;
    }

    public void setLegs(ArrayList<DirectLegBean> legs) {
        this.legs = legs;
    }
}
