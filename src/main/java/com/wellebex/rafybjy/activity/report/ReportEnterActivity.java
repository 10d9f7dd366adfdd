/*
 * Entry screen for the two report queries. Each option opens ReportValiCardActivity with
 * reportType 1 (检查) or 2 (检验) and the matching title. renderContentView does nothing, and the work
 * is done in click, which both rows are bound to.
 */
package com.wellebex.rafybjy.activity.report;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.wellebex.rafybjy.R;
import com.wellebex.rafybjy.base.HsBaseActivity;
import com.medutilities.JsonUtils;

import org.json.JSONObject;

/**
 * 检查报告单入口模块
 */
@InjectLayer(parent = R.id.layout_main,value=R.layout.activity_report_enter)
public class ReportEnterActivity extends HsBaseActivity {

    @InjectAll
    Views vs;

    @Override
    public void renderContentView(Bundle bundle, JSONObject json) {

    }

    class Views {

        /**
         * Both rows are bound to the click method by name, so a tap reaches click with the tapped
         * view.
         */
        @InjectBinder(listeners = OnClick.class, method = "click")
        private RelativeLayout report_sh_rela; //检查报告单查询

        @InjectBinder(listeners = OnClick.class, method = "click")
        private RelativeLayout report_yx_rela ;//检验报告单查询
    }

    public void click(View view) {

        JSONObject json = new JSONObject();

        // The tapped view is compared by identity with the injected fields; only reportType and
        // the title differ between the two branches.
        if(view == vs.report_sh_rela){ // 检查报告信息查询

            json = new JSONObject();
            JsonUtils.put(json,"reportType",1);
            openActivity(makeStyle(ReportValiCardActivity.class, 16,"检查报告单","back","返回",null,null), json.toString());
        }
        if(view == vs.report_yx_rela){ //检验报告信息查询
            json = new JSONObject();
            JsonUtils.put(json,"reportType",2);
            openActivity(makeStyle(ReportValiCardActivity.class, 16,"检验报告单","back","返回",null,null), json.toString());
        }
    }
}
