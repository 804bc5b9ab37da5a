/*
 * Holds a list of image URL strings, replaced wholesale by the list passed at construction.
 */
package com.alnetix.zhaoyang.ui.webview;

import java.util.ArrayList;
import java.util.List;

public class Parser {
	public List<String> imgUrls = new ArrayList<String>();

	public Parser(List<String> mUrl) {
		this.imgUrls = mUrl;
	}

	public List<String> getImgUrls() {
		return imgUrls;
	}
}
