/*
 * Serializable holder of three Strings, lettime, tag and timestate, so instances can be passed as
 * Java-serialized values.
 */
package com.norlatra.stopguide.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class's shape.
 */
public class TimeEntity implements Serializable {
  private String lettime;
  private String tag;
  private String timestate;

  public String getLettime() {
    return lettime;
  }

  public void setLettime(String lettime) {
    this.lettime = lettime;
  }

  public String getTag() {
    return tag;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public String getTimestate() {
    return timestate;
  }

  public void setTimestate(String timestate) {
    this.timestate = timestate;
  }

}
