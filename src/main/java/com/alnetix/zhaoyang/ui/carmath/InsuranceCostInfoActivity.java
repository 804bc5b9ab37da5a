/*
 * Shows insurance options that depend on each other: an option can list other options as children,
 * and a child may only be checked while every option listing it is checked. onCreate indexes the
 * passed list by title in map and by title to leaders in leaderMap, then binds each row's check
 * box and click handlers. Unchecking an option zeroes its price and unchecks its children.
 * Checking restores the price from the leader returned by getBigFather. Options with sub-options
 * open a right-side drawer, where picking an amount rewrites that option's price and remark, and
 * refreshItem reprices its checked children.
 */
package com.alnetix.zhaoyang.ui.carmath;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseDrawerLayoutActivity;
import com.alnetix.zhaoyang.ui.carmath.model.Insurerance;

import genius.android.SBSimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.torbevo.app.base.ActivityAttacher;
import org.torbevo.app.base.SimpleBundle;
import org.torbevo.jlog.JLog;
import org.torbevo.lang.Async;
import org.torbevo.lang.Lang;

public class InsuranceCostInfoActivity extends BaseDrawerLayoutActivity {
    Map<String, Insurerance.Option2> map;//[车损险，xxx]
    Map<String, List<Insurerance.Option2>> leaderMap;//[ 不计免赔，[车损险，三者险] ]
    List<Insurerance.Option2> list;//起始数据
    ListView lv, drawer_lv;
    TextView tv_drawer_title, tv_drawer_close;

    /**
     * Packs the insurance and option list into a bundle and launches this screen through
     * ActivityAttacher. onBackPressed later reports null through the result callback.
     */
    public static void start(Activity activity, Insurerance insurance, ArrayList<Insurerance.Option2> options,
                             ActivityAttacher.OnResultCallBack callBack) {
        SimpleBundle sb = new SimpleBundle();
        sb.putExtra("insurance", insurance);
        sb.putExtra("options", options);
        ActivityAttacher.startActivity(activity,
                InsuranceCostInfoActivity.class, sb, callBack);
    }

    @Override
    protected int[] getLayoutId() {
        return new int[]{R.layout.dg_carmath_ac_insurance_cost, R.layout.dg_carmath_insurance_options};
    }

    @Override
    protected void initContentView(View viewContent) {

    }

    @Override
    protected void initDrawerView(View viewDrawer) {
        tv_drawer_title = (TextView) viewDrawer.findViewById(R.id.tv_drawer_title);
        tv_drawer_close = (TextView) viewDrawer.findViewById(R.id.tv_drawer_close);
        drawer_lv = (ListView) viewDrawer.findViewById(R.id.drawer_lv);
    }

    @Override
    protected int getDrawerSide() {
        // The sub-option drawer slides in from the right.
        return DRAWER_RIGHT;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });

        // The same list is the adapter's data and the source of both lookups. Selection and price
        // edits made through map therefore show up in the rows as well.
        final Insurerance insurance = (Insurerance) getBundle().getExtra("insurance");
        list = (List<Insurerance.Option2>) getBundle().getExtra("options");


        // Titles are the keys, so if two options share a title the later one wins.
        map = new HashMap<String, Insurerance.Option2>();
        //准备数据[title, option]
        for(Insurerance.Option2 op2 : list){
            map.put(op2.title(), op2);
        }

        //准备数据[title, List<leaders>]
        leaderMap = new HashMap<String, List<Insurerance.Option2>>();
        // For each title, collects every option whose children map contains that title, that is,
        // its leaders. Example: if options A and B both list C as a child, leaderMap holds C → [A,
        // B]. A title that no option lists still gets an empty list. The pass is quadratic in the
        // list size.
        for(Insurerance.Option2 op2 : list){
            String name = op2.title();
            List<Insurerance.Option2> list2 = new ArrayList<>();
            leaderMap.put(name, list2);
            for(Insurerance.Option2 op2child : list){
                Map<String, Map<String, String>> children = op2child.getChildren();
                if(children.containsKey(name)){
                    list2.add(op2child);
                }
            }
        }

        lv = (ListView) findViewById(R.id.lv);

        lv.setAdapter(new SBSimpleAdapter<Insurerance.Option2>(getActivity(), list) {

            @Override
            protected int getLayoutId() {
                return R.layout.dg_carmath_item_insurance_cost;
            }

            @Override
            public boolean isConvertViewUseable(View convertView, int position) {
                return false;
            }

            @Override
            public void fillHolder(ViewHolder holder, View convertView, final Insurerance.Option2 bean, int position) {
                final InfoItem2 info = (InfoItem2) holder.findViewById(R.id.info);
                // Tags the row with the title so refreshItem can find it with findViewWithTag.
                info.setTag(bean.title());
                info.setInfo(bean.name, bean.remark, bean.price);
                // The initial state is set before the listener below is attached, so it does not
                // run the change handler.
                info.setChecked(bean.isSelected());
                // Options with sub-options show the option icon. Otherwise the icon stays
                // invisible but keeps its space.
                info.enableOption(bean.isSelectable());

                // The box is enabled only while all leaders of this option are checked.
                if(isSelectable(bean.title())){ info.getCheckBox().setEnabled(true); }
                else{ info.getCheckBox().setEnabled(false); }

                info.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
                    @Override
                    @Instrumented
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                        // Unchecking calls saveLastPrice before the price becomes "0". Each child
                        // present in map then gets the same treatment and its row is redrawn;
                        // children missing from map are skipped.
                        if(!isChecked){
                            bean.saveLastPrice();
                            bean.isSelected(false);
                            bean.price = "0";
                            info.setInfo(bean.name, bean.remark, bean.price);
                            Map<String, Map<String, String>> children = bean.getChildren();
                            for(String key : children.keySet()){
                                Insurerance.Option2 op = map.get(key);
                                if(op != null){//有些险种毕竟与用户身份匹配的，会屏蔽掉，甚至没有构造Option2对象，所以要判空
                                    op.saveLastPrice();
                                    op.isSelected(false);
                                    op.price = "0";
                                    refreshItem(op.title());
                                }
                            }
                        }
                        else{ //判断有无大爹
                            // restorePrice receives the leader from getBigFather, or null when no
                            // leader has an entry for this title. Each child row is then refreshed
                            // so its enabled state follows this option.
                            if(isSelectable(bean.title())){
                                bean.restorePrice(getBigFather(bean.title()));//关键：回复最原始的price
                                bean.isSelected(true);
                                info.setInfo(bean.name, bean.remark, bean.price);
                                Map<String, Map<String, String>> children = bean.getChildren();
                                for(String title : children.keySet()){
                                    refreshItem(title);
                                }
                            }else{
                                JLog.i("父不可选，子就不可选");
                            }
                        }
                    }
                });

                // A row click does one of two things. If the option icon is shown, it opens the
                // sub-option drawer, but only when the option is selected and all its leaders are
                // checked. Otherwise it toggles the check box, which runs the change listener
                // above; checking is refused while any leader is unchecked.
                info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if(bean.isSelectable()){//有三角号，弹出抽屉（前提也是此险种已选中）
                            if(isSelectable(bean.title()) && bean.isSelected()){
                                refreshDrawer(bean.title(), bean.getSubOptions());
                                getDrawerLayoutManager().toggle();
                            }
                        }

                        else{//无三角号，点，就二选一（前提也是此险种可选）
                            if(bean.isSelected()){
                                info.setChecked(false);
                            }else{
                                if(isSelectable(bean.title())){
                                    info.setChecked(true);
                                }else{
                                    JLog.i("父不可选，子就不可选");
                                }
                            }
                        }
                    }
                });
            }
        });
        getDrawerLayoutManager().lockClose();
    }

    /**
     * 是否可选：看下父险种是否都选中了
     * @param title
     * @return
     */
    private boolean isSelectable(String title){
        // With leaders [A, B] and only A checked the result is false. With an empty leader list it
        // is true.
        List<Insurerance.Option2> leaders = leaderMap.get(title);
        if(Lang.isEmpty(leaders)){
            return true;
        }else{
            for(Insurerance.Option2 op2 : leaders){
                if(op2.isSelected() == false){
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * 获取大爹：
     * 1. 不可选时，一般就意味着：父信息都不同时被选中
     * 2. 要恢复price时，我必须找到对应的大爹，才知道价格是其的多少%
     * @param title
     * @return
     */
    private Insurerance.Option2 getBigFather(String title){
        JLog.i("getBigFather of "+title);
        // Scans leaders in list order and returns the first whose children map has a non-empty
        // entry for this title, since that entry holds this option's prices. It returns null when
        // there are no leaders or none has such an entry.
        List<Insurerance.Option2> leaders = leaderMap.get(title);
        if(!Lang.isEmpty(leaders)){
            JLog.i("getBigFather--has fathers " + leaders.size());
            for(Insurerance.Option2 op2 : leaders){
                Map<String, Map<String, String>> children = op2.getChildren();
                if(Lang.isNotEmpty(children.get(title))){
                    return op2;
                }
            }
        }
        return null;//说明此险种没有父险种
    }

    /**
     * Rebuilds the drawer for one option. The close label toggles the drawer, and the list shows
     * each sub-option's key, in red when selected.
     */
    private void refreshDrawer(final String title, List<Insurerance.SubOption> subOptions){
        tv_drawer_title.setText("选择赔付额度");
        tv_drawer_close.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                getDrawerLayoutManager().toggle();
            }
        });
        drawer_lv.setAdapter(new SBSimpleAdapter<Insurerance.SubOption>(getActivity(), subOptions) {

            // The selected row's view and option, set while rows are filled, so that a new pick
            // can clear the old one without rebinding the list.
            private TextView currentCheckedView;
            private Insurerance.SubOption currentOption;

            @Override
            protected int getLayoutId() {
                return R.layout.dg_carmath_item_insurance_options;
            }

            @Override
            public boolean isConvertViewUseable(View convertView, int position) {
                return false;
            }

            @Override
            public void fillHolder(ViewHolder holder, View convertView, final Insurerance.SubOption bean, int position) {
                final TextView info = (TextView) holder.findViewById(R.id.info);
                info.setText(bean.key);
                // A selected entry is coloured red and becomes the current pick. If several are
                // flagged selected, the last one filled wins.
                if(bean.isSelected){
                    info.setTextColor(Color.parseColor("#e60012"));
                    currentOption = bean;
                    currentCheckedView = info;
                }else{
                    info.setTextColor(Color.parseColor("#000000"));
                }
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Picking an unselected entry moves the selection: the new entry is
                        // flagged and coloured, and the previous pick is cleared and turned black.
                        // Clicking the current pick does nothing.
                        if(!bean.isSelected){
                            bean.isSelected = true;
                            info.setTextColor(Color.parseColor("#e60012"));
                            JLog.i("current: "+currentCheckedView.getText());
                            currentOption.isSelected = false;
                            currentCheckedView.setTextColor(Color.parseColor("#000000"));
                            currentOption = bean;
                            currentCheckedView = info;
                            // Posted with a delay argument of 10, the task toggles the drawer
                            // shut. It then gives the option the sub-option's value as its price
                            // and its key as its remark. refreshItem redraws the row and reprices
                            // checked children, which look up their price by that remark.
                            Async.post(new Runnable() {
                                @Override
                                public void run() {
                                    getDrawerLayoutManager().toggle();
                                    Insurerance.Option2 op = map.get(title);
                                    if(op != null){//无论哪个都要判空，因为开始时在map里没有，到这里也没法添加。
                                        op.price = bean.val;
                                        op.remark = bean.key;
                                        refreshItem(title);
                                    }
                                }
                            }, 10);
                        }
                    }
                });
            }
        });
    }

    /**
     * 刷新title对应的item，并按依赖关系更新其已选中子项的价格
     * @param title，就是样例：不计免赔
     */
    private void refreshItem(String title){
        JLog.i("refreshItem："+title);
        // The row is found by the tag set in fillHolder. If it is not currently in the list or the
        // title is not in map, nothing is updated, children included.
        InfoItem2 infoItem = (InfoItem2) lv.findViewWithTag(title);
        Insurerance.Option2 op = map.get(title);
        if(infoItem != null && op != null){
            infoItem.setInfo(op.name, op.remark, op.price);
            infoItem.setChecked(op.isSelected());
            infoItem.enableOption(op.isSelectable());

            if(isSelectable(op.title())){ infoItem.getCheckBox().setEnabled(true); }
            else{ infoItem.getCheckBox().setEnabled(false); }

            //根据风险链依赖，刷新ta的子项目(子风险)
            Map<String, Map<String, String>> children = op.getChildren();//[{车损险，{基本险，8500}}，{}]
            // Each checked child's price is looked up in its children entry using this option's
            // remark as the key. Example: if op.remark is "基本险" and the entry is {车损险: {基本险:
            // 8500}}, a checked 车损险 gets price 8500. Unchecked children keep their values. A
            // child's price is updated even when its row is not on screen.
            if(Lang.isNotEmpty(children)){
                for(String key : children.keySet()){
                    InfoItem2 item = (InfoItem2) lv.findViewWithTag(key);
                    Insurerance.Option2 p = map.get(key);
                    if(p != null && p.isSelected()){
                        Map<String, String> vals = children.get(key);
                        p.price = vals.get(op.remark);
                        if(item != null){
                            item.setInfo(p.name, p.remark, p.price);
                        }
                    }
                }
            }
        }
    }

    /**
     * Drawer events need no handling here.
     */
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    @Override
    public boolean onBackPressed() {
        // Leaving always reports null to the result callback, then finishes and consumes the back
        // press.
        getResultCallback().onResult(null);
        finish();
        return true;
    }
}
