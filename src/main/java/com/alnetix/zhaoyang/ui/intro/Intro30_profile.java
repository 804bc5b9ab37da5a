/*
 * Profile guide laid out from screen metrics alone, ignoring the highlight fields. It places an
 * image at the right edge 40 dp down, then a wide image directly below it, inset 30 dp from the
 * left.
 */
package com.alnetix.zhaoyang.ui.intro;

import com.alnetix.zhaoyang.modify.R;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.Display;

public class Intro30_profile extends AyoIntroActivity {

    @Override
    protected List<Intro.IntroElement> getElements() {
        List<Intro.IntroElement> res = new ArrayList<>();

        Intro.IntroElement e = new Intro.IntroElement();
        e.w = Display.dip2px(100);
        // If dip2px(100) returns 300, e.h = 300 * 214 / 104 = 617 after integer truncation.
        e.h = e.w * 214 / 104;
        e.top = Display.dip2px(40);
        e.left = Display.screenWidth - Display.dip2px(100);
        e.resId = R.drawable.guide3_profile_a;
        res.add(e);

        Intro.IntroElement e2 = new Intro.IntroElement();
        e2.w = Display.screenWidth -Display.dip2px(80);
        e2.h = e2.w * 246/510;
        e2.top = e.top + e.h ;
        e2.left = Display.dip2px(30);
        e2.resId = R.drawable.guide3_profile;
        res.add(e2);

        return res;
    }
}
