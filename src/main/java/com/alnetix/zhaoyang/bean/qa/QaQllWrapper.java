/*
 * Extends BaseBean with qlist, a list of QA items.
 */
package com.alnetix.zhaoyang.bean.qa;

import com.alnetix.zhaoyang.bean.BaseBean;
import com.alnetix.zhaoyang.model.QA;

import java.util.List;

public class QaQllWrapper extends BaseBean {
  public List<QA> qlist; //直播列表
}
