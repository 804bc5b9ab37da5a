/*
 * Timeline guide: both images sit mostly above the highlight. The first is 1.2 times its width and
 * reaches 150 px below its top; the second is 3.6 times as wide, left-aligned, with its bottom 20
 * px above the box.
 */
package com.alnetix.zhaoyang.ui.intro;

import com.alnetix.zhaoyang.modify.R;

import java.util.ArrayList;
import java.util.List;

public class Intro30_timeline extends AyoIntroActivity {

    @Override
    protected List<Intro.IntroElement> getElements() {
        List<Intro.IntroElement> res = new ArrayList<>();

        Intro.IntroElement e = new Intro.IntroElement();
        e.w = (int) (w * 1.2f);
        // w = 100 gives e.w = 120 and e.h = (int)(17280 / 66.0f) = 261.
        e.h = (int) (e.w * 144 / 66.0f);
        e.top = top - e.h + 150;
        e.left = left - 200;
        e.resId = R.drawable.guide3_timeline_a;
        res.add(e);

        Intro.IntroElement e1 = new Intro.IntroElement();
        e1.w = (int) (w * 3.6f);
        e1.h = (int) (e1.w * 280 / 470.0f);
        e1.top = top - e1.h - 20;
        e1.left = left;
        e1.resId = R.drawable.guide3_timeline;
        res.add(e1);

        return res;
    }
}
