/*
 * Discover guide: an arrow as wide as the highlight that overlaps its top by 20 px. Above it sits
 * a text image four times as wide, whose right edge is 90 px past the highlight's right edge.
 */
package com.alnetix.zhaoyang.ui.intro;

import com.alnetix.zhaoyang.modify.R;

import java.util.ArrayList;
import java.util.List;

public class Intro30_discover extends AyoIntroActivity {

    @Override
    protected List<Intro.IntroElement> getElements() {
        List<Intro.IntroElement> res = new ArrayList<>();

        Intro.IntroElement e = new Intro.IntroElement();
        e.w = w;
        e.h = (int)(162.0 * e.w / 130.0);
        e.top = top - e.h + 20;
        e.left = left;
        e.resId = R.drawable.guide3_discover_a;
        res.add(e);

        Intro.IntroElement e2 = new Intro.IntroElement();
        e2.w = w * 4;
        e2.h = (int)(242.0 * e2.w / 494.0);
        int rx2 = left + w + 90;
        // e2's bottom lands at top - e.h - 60, which is 80 px above e's top because e.top includes
        // the +20.
        e2.top = top - e.h - e2.h - 60;
        e2.left = rx2 - e2.w;
        e2.resId = R.drawable.guide3_discover;
        res.add(e2);

        return res;
    }
}
