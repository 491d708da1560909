/*
 * Lists the accounts SPUtils has saved and logs in with the tapped one through the base class's
 * loginByAccount. The names are built in the same order as mUsers, so an adapter position indexes
 * both lists.
 */
package com.calleVik.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.peltetra.core.RequestManager;
import com.peltetra.means.SPUtils;
import com.peltetra.msdk.api.UserInfoBean;
import com.peltetra.msdk.api.sdk.ZsPlatform;

import java.util.ArrayList;
import java.util.List;

/**
 * 已保存账号列表：点选一个账号即用其保存的密码登录；可转到账号密码登录或注册。
 */
public class RyAccountLoginViewDialog extends RyBaseDialog {

    private List<UserInfoBean> mUsers;

    public RyAccountLoginViewDialog(Context context, ZsPlatform platform, RequestManager requestManager, int loginType) {
        super(context, platform, requestManager, loginType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout("ry_account_login_dialog");
        mUsers = SPUtils.getUserToList(mContext);
        // A null result from SPUtils is treated as no saved accounts, giving an empty list.
        if (mUsers == null) {
            mUsers = new ArrayList<>();
        }
        List<String> names = new ArrayList<>();
        for (UserInfoBean user : mUsers) {
            names.add(user.getAccount());
        }
        ListView lv = findView("lv_account");
        lv.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, names));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserInfoBean user = mUsers.get(position);
                // The saved password goes in as stored. loginByAccount encrypts it, and
                // loginSuccess stores it again unencrypted.
                loginByAccount(user.getAccount(), user.getUpwd());
            }
        });
        findView("btn_other_account").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // switchTo closes this list before the form opens, and the same login type travels
                // with it.
                switchTo(false);
            }
        });
        findView("btn_go_register").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTo(true);
            }
        });
    }
}
