/*
 * Carries the two lists the car page header is built from: tools and followed car series. Both
 * nested types are plain getter and setter holders filled from the reply. getTools and getFocusCar
 * return null when the reply leaves that list out.
 */
package com.alnetix.zhaoyang.model;

import java.util.List;

/**
 * 接口数据：选车页头部的工具和我关注的车型
 */
public class MyFocusCar extends BaseBean {

    private List<ToolsBean> tools;//工具
    private List<FocusCarBean> focusCar;//我关注的车型

    public List<ToolsBean> getTools() {
        return tools;
    }

    public void setTools(List<ToolsBean> tools) {
        this.tools = tools;
    }

    public List<FocusCarBean> getFocusCar() {
        return focusCar;
    }

    public void setFocusCar(List<FocusCarBean> focusCar) {
        this.focusCar = focusCar;
    }

    /**
     * A tool: type 1 opens car comparison, -1 the car calculator, any other type opens link in the
     * inner browser.
     */
    public static class ToolsBean {
        private int type;
        private String name;
        /**
         * The icon address as sent; nothing in this model loads it.
         */
        private String img;
        private String link;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    /**
     * A followed car series: pserid opens its series page, which shows name and price.
     */
    public static class FocusCarBean {
        /**
         * Kept as a string id, with no check that it is present.
         */
        private String pserid;
        private String name;
        /**
         * Kept as text, with no parsing or formatting in this model.
         */
        private String price;

        public String getPserid() {
            return pserid;
        }

        public void setPserid(String pserid) {
            this.pserid = pserid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
