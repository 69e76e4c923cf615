/*
 * Feeds a list view with one row per route. Each row is labelled "Choice n" and shows the HTML
 * instructions of all the route's steps, leg after leg, as one block with a line break after each
 * step. The constructor keeps the caller's list itself, not a copy, so getCount and getView see
 * later changes to it.
 */
package com.renbevia.litemap.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbevia.litemap.R;
import com.renbevia.litemap.bean.DirectLegBean;
import com.renbevia.litemap.bean.DirectRoutBean;
import com.renbevia.litemap.bean.DirectStepBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

public class RouteSearchResultAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * May be null: getCount then reports 0, while getItem and getView index into it directly.
     */
    private ArrayList<DirectRoutBean> routes;
    private Context context;

    public RouteSearchResultAdapter(Context context, ArrayList<DirectRoutBean> routes){
        this.context=context;
        this.routes=routes;
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 98,
                new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (routes==null) return 0;
        return routes.size();
    }

    @Override
    public Object getItem(int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 99,
                new Class[]{int.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        return routes.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id changes when items are inserted or removed
        // ahead of it.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i), view, viewGroup}, this, changeQuickRedirect,
                false, 100, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // A recycled row is reused as it is; its two text fields are filled again below.
        if (view == null) {
            view = View.inflate(context, R.layout.adapter_route_result_item, null);
        }
        TextView choice_tv = view.findViewById(R.id.adapter_route_result_choice_tv);
        TextView path_tv = view.findViewById(R.id.adapter_route_result_path_tv);
        // Numbering starts at 0, so the first row reads "Choice 0".
        choice_tv.setText("Choice " + i);

        DirectRoutBean routeBean = routes.get(i);
        if (routeBean != null) {
            StringBuilder pathBuilder = new StringBuilder();

            ArrayList<DirectLegBean> legs = routeBean.getLegs();
            if (legs != null) {
                for (DirectLegBean leg : legs) {
                    ArrayList<DirectStepBean> steps = leg.getSteps();
                    if (steps != null) {
                        for (DirectStepBean stepBean : steps) {
                            // Each step adds its instruction followed by <br>, so steps A and B
                            // give "A<br>B<br>", which renders as two lines.
                            pathBuilder.append(stepBean.getHtml_instructions() + "<br>");
                        }
                    }
                }
            }
            // A route with no legs or steps sets empty text here.
            path_tv.setText(Html.fromHtml(pathBuilder.toString()));
        }
        return view;
    }
}
