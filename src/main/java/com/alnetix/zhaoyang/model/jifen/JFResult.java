/*
 * Outcome of a points draw: is_draw "1" marks a win, and getCode returns e_code.
 */
package com.alnetix.zhaoyang.model.jifen;

import com.alnetix.zhaoyang.model.BaseBean;

public class JFResult  extends BaseBean{
    public String is_draw;
    public String pe_id;
    public String e_code;


    public String getCode() {
        return e_code;
    }

    public boolean isWin(){
        return is_draw != null && is_draw.equals("1");
    }
}
