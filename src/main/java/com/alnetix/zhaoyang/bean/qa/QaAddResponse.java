/*
 * Serializable holder for two string ids, q_id and pid.
 */
package com.alnetix.zhaoyang.bean.qa;

import java.io.Serializable;

public class QaAddResponse implements Serializable {
  public String q_id;
  public String pid;
}
