package com.zenmetia.gmhssy.chudian;

import com.quicksdk.apiadapter.kuaihaiyou.ActivityAdapter;

public final class R {
    
    public static final class drawable {
		public static final int cd_float_action_button_bg = ActivityAdapter.getResId("cd_float_action_button_bg", "drawable");
		public static final int cd_float_button_logo = ActivityAdapter.getResId("cd_float_button_logo", "drawable");
    }
    public static final class raw {
		public static final int cd_super_ver = ActivityAdapter.getResId("cd_super_ver", "raw");
    }
    
    public static final class attr {
	}
}
