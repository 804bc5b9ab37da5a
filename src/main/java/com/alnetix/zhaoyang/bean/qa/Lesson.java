/*
 * Holds one live Q&A session with every field kept as a string; the three checks compare status
 * with "1", "2" and "3", so status "0" matches none.
 */
package com.alnetix.zhaoyang.bean.qa;

import com.alnetix.zhaoyang.bean.BaseBean;

public class Lesson extends BaseBean {
  public String qa_id; //直播 id
  public String now;
  public String start_time;
  public String end_time;
  public String status; //1 表示预告, 2表示直播中, 3表示休息,(qa 提问显示/不显示) 0表示,直播完(提问不显示)
  public String name;
  public String title_input_box;
  public String title_yure;
  public String title_doing;
  public String title_addqa;
  public String yure_time;
  public String q_nums;

  /**
   * Each check needs a non-null status, or equals throws NullPointerException.
   */
  public boolean isCounting() {
    return status.equals("1");
  }

  public boolean isRunning() {
    return status.equals("2");
  }

  public boolean isResting() {
    return status.equals("3");
  }
}
