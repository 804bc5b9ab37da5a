/*
 * Recommend guide: an image as wide as the highlight, starting at its horizontal middle and 20 px
 * below it, and under that a 4.2 times wider image with the same left edge.
 */
package com.alnetix.zhaoyang.ui.intro;

import com.alnetix.zhaoyang.modify.R;

import java.util.ArrayList;
import java.util.List;

public class Intro30_recommend extends AyoIntroActivity {

    @Override
    protected List<Intro.IntroElement> getElements() {
        List<Intro.IntroElement> res = new ArrayList<>();

        Intro.IntroElement e = new Intro.IntroElement();
        // w * 3 is an int divided by 3.0, so e.w equals w; for w = 80, e.h = 6880 / 82 = 83.
        e.w = (int) (w * 3 / 3.0);
        e.h = e.w * 86 / 82;
        e.top = top + h + 20;
        e.left = left + w / 2;
        e.resId = R.drawable.guide3_recommend_a;
        res.add(e);

        Intro.IntroElement e2 = new Intro.IntroElement();
        e2.w = (int) (w * 4.2f);
        e2.h = e2.w * 120 / 470;
        e2.top = e.top + e.h + 20;
        e2.left = e.left;
        e2.resId = R.drawable.guide3_recommend;
        res.add(e2);

        return res;
    }
}
