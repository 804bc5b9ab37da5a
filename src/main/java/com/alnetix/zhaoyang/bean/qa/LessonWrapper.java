/*
 * Extends BaseBean with a single Lesson field named topshow.
 */
package com.alnetix.zhaoyang.bean.qa;

import com.alnetix.zhaoyang.bean.BaseBean;

public class LessonWrapper extends BaseBean {
  /**
   * 可能为空的
   * {"topshow":[]}
   */
  public Lesson topshow; //直播
}
