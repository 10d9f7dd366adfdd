/*
 * Lists the report sheets returned by the query screen and opens the detail screen for the one
 * tapped. renderContentView parses the list from the incoming JSON, which ReportValiCardActivity
 * fills with its query response plus reportType and patId. An empty list hides the list and error
 * image and shows the no-data image. Otherwise ReportListAdapter draws the rows. A tap copies the
 * item's JSON, adds reportType and patId, and opens MyCheckReportItemActivity with it.
 */
package com.wellebex.rafybjy.activity.report;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectLayer;
import com.wellebex.medclientengine.object.ReportListDataNew;
import com.wellebex.medclientuikit.adapter.CustomListAdapter;
import com.wellebex.rafybjy.R;
import com.wellebex.rafybjy.base.HsBaseActivity;
import com.wellebex.rafybjy.manager.CommonManager;
import com.medutilities.JsonUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 检查报告单列表页
 */
@InjectLayer(parent = R.id.layout_main,value=R.layout.activity_comlist)
public class MyCheckReportListActivity extends HsBaseActivity {

    @InjectAll
    Views vs;

    /**
     * Holds 1 or 2 as chosen on ReportEnterActivity and forwarded through the query screen; it is
     * passed on unchanged to the detail page.
     */
    private int reportType;// 判断是影像检查还是实验检查;
    private String patId;

    @Override
    public void renderContentView(Bundle bundle, JSONObject json) {
        JSONObject value = CommonManager.parseToData(json);

        this.reportType = JsonUtils.getInt(value,"reportType");
        this.patId = JsonUtils.getStr(value,"patId");

        List<ReportListDataNew> rlData =ReportListDataNew.parseReportListDataNew(value);

        // A zero-length list shows only the no-data image; the error image is hidden in both
        // branches because it is never made visible here.
        if(rlData.size()==0){

            vs.comlist.setVisibility(View.GONE);
            vs.img_error.setVisibility(View.GONE);
            vs.img_no_data.setVisibility(View.VISIBLE);

        } else {

            vs.comlist.setAdapter(new ReportListAdapter(this, rlData));
            vs.comlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter is read back from the parent so the item is taken from the same
                    // list the row was drawn from.
                    final ReportListAdapter reportList = (ReportListAdapter)parent.getAdapter();
                    ReportListDataNew item = (ReportListDataNew)reportList.getItem(position);

                    JSONObject json = item.toJson();
                    // The detail page reads reportType as its sheetType and patId from this same
                    // object, so both must be added to each item's JSON before opening it.
                    JsonUtils.put(json,"reportType",reportType);
                    JsonUtils.put(json,"patId",patId);

                    openActivity(makeStyle(MyCheckReportItemActivity.class, 17,"检查项详情","back","返回",null,null), json.toString());

                }
            });
        }
    }

    /**
     * Holder filled by the framework; these are the three views whose visibility renderContentView
     * switches.
     */
    class Views {

        private ListView comlist;

        private ImageView img_no_data;
        private ImageView img_error;

    }

    public class ReportListAdapter extends CustomListAdapter<ReportListDataNew> {

        private TextView checkTitleTextView;
        private TextView checkTimeTextView;
        private TextView depTextView;

        public ReportListAdapter(Context context, List<ReportListDataNew> data) {
            super(context, data);
        }

        /**
         * Removes the row at position from the backing list only when that list exists.
         */
        public void delItem(int position) {
            if (mData != null) {
                mData.remove(position);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View myView = convertView;
            // A recycled row is reused as it is; a new one is inflated only when convertView is
            // null.
            if (myView == null) {
                myView = mInflater.inflate(R.layout.item_mycheckreport, null);
            }

            // These fields are overwritten on every call, so they only ever refer to the last row
            // bound.
            checkTitleTextView = myView.findViewById(R.id.item_check_list_title);
            checkTimeTextView = myView.findViewById(R.id.item_check_time_text);
            depTextView= myView.findViewById(R.id.item_dep);

            ReportListDataNew rlData = (ReportListDataNew) getItem(position);
            checkTitleTextView.setText(rlData.getSheetName());
            checkTimeTextView.setText(rlData.getCheckDate());
            // The department text is hidden on every row.
            depTextView.setVisibility(View.GONE);

            int colorID = myView.getResources().getColor(R.color.list_item_bg1);
            // Rows alternate colours: position 0 gets list_item_bg2, position 1 gets
            // list_item_bg1, and so on. The colour is set on every call because a recycled view
            // keeps its old background.
            if (position % 2 == 0) {
                colorID = myView.getResources().getColor(R.color.list_item_bg2);
            }

            myView.setBackgroundColor(colorID);
            return myView;
        }
    }
}
