/*
 * Search guide: a small image a quarter of the highlight's width, right-aligned 30 px inside its
 * right edge and 20 px below it, plus a wide image starting at the highlight's left edge.
 */
package com.alnetix.zhaoyang.ui.intro;

import com.alnetix.zhaoyang.modify.R;

import java.util.ArrayList;
import java.util.List;

public class Intro30_search extends AyoIntroActivity {

    @Override
    protected List<Intro.IntroElement> getElements() {
        List<Intro.IntroElement> res = new ArrayList<>();

        Intro.IntroElement e = new Intro.IntroElement();
        e.w = (int) (w / 4.0f);
        e.h = e.w * 166 / 130;
        e.top = top + h + 20;
        int rx = left + w - 30;
        // w = 400 gives e.w = 100, e.h = 16600 / 130 = 127 and e.left = left + 370 - 100 = left +
        // 270.
        e.left = rx - e.w;
        e.resId = R.drawable.guide3_search_a;
        res.add(e);

        Intro.IntroElement e2 = new Intro.IntroElement();
        e2.w = w - 50;
        e2.h = e2.w * 120 / 556;
        e2.top = e.top + e.h / 2 + 40;
        e2.left = left;
        e2.resId = R.drawable.guide3_search;
        res.add(e2);

        return res;
    }
}
