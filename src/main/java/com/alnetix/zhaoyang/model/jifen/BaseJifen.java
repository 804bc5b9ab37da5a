/*
 * Base for points-mall models that classifies an item by its string type code, with codes grouped
 * in four pairs.
 */
package com.alnetix.zhaoyang.model.jifen;

import com.alnetix.zhaoyang.model.BaseBean;

public class BaseJifen extends BaseBean {
    /**
     * Defaults to empty, for which every check below returns false; codes outside 1 to 8 also
     * match none.
     */
    public String type = "";

    /**
     * 是否只是验证码
     */
    public boolean isJustCode(){
        return type.equals("1") || type.equals("3");
    }

    public boolean isRealStuff(){
        return type.equals("2") || type.equals("4");
    }

    public boolean isMoneyCard(){
        return type.equals("5") || type.equals("7");
    }

    public boolean isThirdPartyShow(){
        return type.equals("6") || type.equals("8");
    }
}
