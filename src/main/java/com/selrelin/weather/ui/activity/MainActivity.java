/*
 * Launch activity that does nothing on create except show an AgreementDialog over itself, with no
 * listener attached.
 */
package com.selrelin.weather.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.selrelin.weather.util.dialog.AgreementDialog;

/**
 * 启动页,显示服务协议弹窗
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AgreementDialog(this).show();
    }
}
