package com.alnetix.zhaoyang.view.custom;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ListView;
import android.widget.RelativeLayout;

/**
 * 1.自己根据实际项目布局好
 * 1.其间加载等待框 2.空数据 3.网络错误等 需要自己做好对应的view
 * 2.然后加入 该融入他的类中
 * 2.BaseEmptyLayout emptyLayout = new BaseEmptyLayout(this, listview){
 *         public int[] getStatusList() {//返回需要处理的状态列表  不需要在此处刻意处理默认值_状态为0
 *              return new int[] { 状态1, 状态2, 状态3 };
 *         }
 *
 *         public View getViewByStatus(int status) {//返回自定义的view view已经加入了BaseEmptyLayout中
 *              // 该方法会被执行
 *              switch (status) {
 *                  case 状态1:
 *                      return new 状态1View(this.context);
 *                  case 状态2:
 *                      return new 状态2View(this.context);
 *                  case 状态3:
 *                      return new 状态3View(this.context);
 *              }
 *              return null;
 *         }
 *     };
 *
 *
 * 需要在相关代码触发的地方加入
 *     if(状态1){
 *          emptyLayout.showViewByStatus(状态1);
 *     }else if(状态2){
 *          emptyLayout.showViewByStatus(状态2);
 *     }
 *     //...其他状态加其中
 *
 * 恢复到默认状态
 *     emptyLayout.showViewByStatus(0);
 */
public abstract class BaseEmptyLayout {
    protected ListView listview;
    protected Context context;
    private RelativeLayout rl;
    /**
     * Holds the view for each status code given by getStatusList at construction.
     */
    private SparseArray<View> views = new SparseArray<>();

    /**
     * The abstract methods are called from this constructor, so subclass fields set in its own
     * constructor are not ready yet. listview and context are assigned first so implementations
     * can use them.
     */
    public BaseEmptyLayout(Context context, ListView lv){
        this.listview = lv;
        this.context = context;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rl = new RelativeLayout(context);
        rl.setLayoutParams(lp);
        //把状态和view相关的 生成
        int[] statuses = getStatusList();
        // A null list throws, while an empty array gives an empty layout.
        if(statuses == null){
            throw new RuntimeException("状态列表为空，没意义啊，为空用这个干什么呢");
        }
        for(int i=0; i<statuses.length;i++){
            int status = statuses[i];
            View v = getViewByStatus(status);
            // A null view throws. With a duplicate status both views are added, but only the last
            // one is tracked here, so the first stays GONE.
            if(v == null){
                throw new RuntimeException("状态视图为空，没意义啊，为空用这个干什么呢");
            }
            views.put(status, v);

            rl.addView(v);
            v.setVisibility(View.GONE);
        }
        // lv must already sit in a parent ViewGroup. The layout is added there and set as the
        // empty view, so the ListView shows it only when it has no data.
        ViewGroup parent = (ViewGroup)lv.getParent();
        parent.addView(rl); //将空布局加入 listview 的父布局
        lv.setEmptyView(rl); //listview 无数据时显示空布局

    }

    //抽象方法 定义与你们的状态码 数组
    public abstract int[] getStatusList();
    //抽象方法 返回定义你们的view  必须不为null
    public abstract View getViewByStatus(int status);
    /**
     * 控制除了一开始进来该控件需要初始化外，其他地方均从这里控制
     * @param status 要显示的状态，其他状态的view均隐藏；不在状态列表中的值（如0）会隐藏所有状态view
     */
    public void showViewByStatus(int status){
        // getStatusList is called again, so it must return the same codes as at construction.
        // Codes with no stored view are skipped.
        int[] statuses = getStatusList();
        for(int i=0; i<statuses.length;i++) {
            int s = statuses[i];
            View v = views.get(s);
            if (v != null) {
                if (s == status) {
                    v.setVisibility(View.VISIBLE);
                } else {
                    v.setVisibility(View.GONE);
                }
            }
        }

    }

    //进度条旋转动画
    private static Animation getRotateAnimation() {
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setDuration(1500);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(-1);// 设置循环
        return rotateAnimation;
    }

}
