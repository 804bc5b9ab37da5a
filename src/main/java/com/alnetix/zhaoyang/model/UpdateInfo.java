/*
 * App update notice with download URL, force flag, version name and content.
 */
package com.alnetix.zhaoyang.model;

public class UpdateInfo {
    public String vurl;
    public String vupdate;
    public String vname;
    public String vcontent;

    /**
     * Only vupdate equal to "1" forces an update; null or any other value does not.
     */
    public boolean isForceUpdate(){
        return vupdate != null && vupdate.equals("1");
    }
}
