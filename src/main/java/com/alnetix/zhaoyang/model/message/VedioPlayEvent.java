package com.alnetix.zhaoyang.model.message;

import android.view.View;

import com.youku.player.base.YoukuBasePlayerManager;

/**
 * The video that plays in a list: its player, its url (key), its row and the cover over it.
 */
public class VedioPlayEvent {
	public YoukuBasePlayerManager player;
	public String key;
	public int index;
	public View rl_cover;
}
