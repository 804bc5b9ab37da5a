/*
 * Keeps a list of Tag objects as one JSON string under a single Configer key. Every method reads
 * and parses the whole list, and the writers change it and store the whole list back, so nothing
 * is cached between calls.
 */
package com.alnetix.zhaoyang;

import com.alibaba.fastjson.JSON;
import com.alnetix.zhaoyang.model.Tag;
import com.alnetix.zhaoyang.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.Configer;
import org.torbevo.lang.Lang;

public class TagLocalMgmr {
	private static final String TAG_LOCAL_KEY = "tags_local";
	
	public static String getTagIds(){
		List<Tag> list = getTags();
		if(Lang.count(list) == 0)
			return "";
		String tagIds = "";
		for(int i=0;i<Lang.count(list);i++){
			Tag tag = list.get(i);
			tagIds += tag.tag_id + "," ;
		}
		// The early return guarantees at least one id, so cutting the last character removes only
		// the trailing comma: ids 3 and 7 give "3,7," and then "3,7".
		tagIds = tagIds.substring(0,tagIds.length() - 1);
		
		return tagIds;
	}
	
	public static List<Tag> getTags(){
		List<Tag> lst;
		try {
			String s = Configer.getInstance().get(TAG_LOCAL_KEY, "[]");
			lst = JsonUtil.getBeanList(s, Tag.class);
			if(lst == null){
				lst = new ArrayList<>();
			}
		} catch (Exception e) {
			// A parse failure is printed and treated as an empty list, so a later addTag
			// overwrites the stored value with just the new tag.
			e.printStackTrace();
			lst = new ArrayList<>();
		}
		return lst;
	}

	public static void addTag(Tag t){
		List<Tag> list = getTags();
		list.add(t);
		String json = JSON.toJSON(list).toString();
		Configer.getInstance().put(TAG_LOCAL_KEY, json);
	}
	
	public static void removeTag(Tag t){
		List<Tag> list = getTags();
		// Matching uses Tag.equals, and List.remove deletes only the first equal entry.
		list.remove(t);
		String json = JSON.toJSON(list).toString();
		Configer.getInstance().put(TAG_LOCAL_KEY, json);
	}
	
	public static boolean containsTag(Tag t){
		List<Tag> list = getTags();
		return list.contains(t);
	}
}
