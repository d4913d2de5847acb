package com.oa.eastfirst.activity;

import android.view.View;

class NewsDetailHardwareHideBottomAnimListener implements com.c.a.a_2.a_3 {
    final NewsDetailHardwareActivity activity;

    NewsDetailHardwareHideBottomAnimListener(NewsDetailHardwareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.c.a.a_2 animation) {
    }

    @Override
    public void d(com.c.a.a_2 animation) {
    }

    @Override
    public void b(com.c.a.a_2 animation) {
        // Hides the bottom share image; this is the only one of the four callbacks with any
        // effect.
        activity.shareBottomImage.setVisibility(View.GONE);
    }

    @Override
    public void c(com.c.a.a_2 animation) {
    }
}
