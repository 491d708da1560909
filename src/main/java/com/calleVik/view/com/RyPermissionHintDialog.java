/*
 * Explains a permission before it is requested. The agree button first stores
 * agree_hint_permission as true through SPUtils and then passes the click to the listener, which
 * makes the request.
 */
package com.calleVik.view.com;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.peltetra.means.SPUtils;

/**
 * 申请权限前的说明弹窗。点“同意”后记下 agree_hint_permission（以后不再提示），关闭并交给监听申请权限。不可取消。
 */
public class RyPermissionHintDialog extends RyComDialog {

    public interface RyPermissionListener {
        void onClick(View view);
    }

    private final RyPermissionListener mListener;

    public RyPermissionHintDialog(Context context, RyPermissionListener listener) {
        super(context);
        mListener = listener;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentByName("ry_permission_hint_dialog", "btn_permission_hint_agree", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before the listener runs, so it is already saved whatever
                // the listener then does.
                SPUtils.put(getContext(), "agree_hint_permission", true);
                mListener.onClick(v);
            }
        });
    }
}
