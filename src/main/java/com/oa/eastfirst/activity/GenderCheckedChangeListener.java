/*
 * Keeps the user center's gender field and head icon in step with the gender radio group.
 */
package com.oa.eastfirst.activity;

import android.widget.RadioGroup;

import cn.yunnan.toutiao.R;

class GenderCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    final UserCenterActivity activity;

    GenderCheckedChangeListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Example: checking radio_girl sets gender 2 and the girl icon. Any other id, such as -1
        // after the group is cleared, falls back to 0 and the default icon.
        int resId;
        // 当选择任意种性别后,修改图标
        if (i == R.id.radio_boy) {
            activity.gender = 1;
            resId = R.drawable.headico_boy;
        } else if (i == R.id.radio_girl) {
            activity.gender = 2;
            resId = R.drawable.headico_girl;
        } else { // 默认
            activity.gender = 0;
            resId = R.drawable.headicon_default;
        }
        // The icon is set once after the branch, so every path updates it.
        activity.headImageView.setImageResource(resId);
    }
}
