/*
 * Static, process-wide holder for the article being viewed and for the screens showing it, so
 * count changes can reach those screens without references between them. setCurrent records the
 * article and its parsed counts, and the change methods forward updates only to holders that are
 * currently non-null.
 */
package com.alnetix.zhaoyang;

import com.alnetix.zhaoyang.model.Article;
import com.alnetix.zhaoyang.ui.ACFavActivity;
import com.alnetix.zhaoyang.ui.fragment.CommentFragment;
import com.alnetix.zhaoyang.ui.fragment.PerArticleDetailFragment;

/**
 * 设置当前的文章对象，用于进入详情以及评论列表
 * 
 */
public class CurrentArticleAgent {

	public static int currentCommentCount = 0;
	public static int currentZanCount = 0;
	public static String currentArticleId = "";
	/**
	 * Updated only by setCurrent, and only when the id changes.
	 */
	public static Article currentArticle = null;

	/**
	 * 文章详情Fragment, 注意在使用此对象的时候可能由于Activity被回收或者其它原因该对象为空, 需要做对象是否为空检查
	 */
	public static PerArticleDetailFragment perDetailFrament = null;
	/**文章详情中的评论列表Fragment, 注意在使用此对象的时候可能由于Activity被回收或者其它原因该对象为空, 需要做对象是否为空检查*/
	public static CommentFragment commentFragment = null;

	// 进入来源, 默认为-1
	public static int FROM = -1;
	public final static int FROM_FAV = 1;
	public final static int FROM_MSG = 2;

	/**赞和踪迹的Activity, 注意在使用此对象的时候可能由于Activity被回收或者其它原因该对象为空, 需要做对象是否为空检查*/
	public static ACFavActivity zanAndTraceActivity = null;

	public static void setCurrent(Article article) {

		if (article == null) {
			return;
		}

		// An article with the same id as the current one is ignored, which keeps counts that may
		// have changed since. The id must be non-null.
		if (!article.getId().equals(CurrentArticleAgent.currentArticleId)) {
			CurrentArticleAgent.currentArticle = article;
			// Counts arrive as strings and must be decimal integers; for example, "12" gives 12.
			CurrentArticleAgent.currentCommentCount = Integer.parseInt(article.getComment_nums());
			CurrentArticleAgent.currentArticleId = article.getId();
			CurrentArticleAgent.currentZanCount = Integer.parseInt(article.getZan_nums());
		}
	}

	/**
	 * Comment counts are forwarded to all three holders. Zan counts go only to
	 * zanAndTraceActivity, and hot-comment counts go only to perDetailFrament.
	 */
	public static void changeCommentCountOnUI(String articleId, int count) {
		if (CurrentArticleAgent.perDetailFrament != null) {
			CurrentArticleAgent.perDetailFrament.changeCommentCountOnUI(articleId, count);
		}

		if (CurrentArticleAgent.commentFragment != null) {
			CurrentArticleAgent.commentFragment.changeCommentCountOnUI(articleId, count);
		}

		if (CurrentArticleAgent.zanAndTraceActivity != null) {
			CurrentArticleAgent.zanAndTraceActivity.changeCommentCountOnUI(articleId, count);
		}
	}

	public static void changeZanCountOnUI(String articleId, int count) {
		if (CurrentArticleAgent.zanAndTraceActivity != null) {
			CurrentArticleAgent.zanAndTraceActivity.changeZanCountOnUI(articleId, count);
		}
	}

	public static void changeHotCommentZanCountOnUI(String commentId, int count) {
		if (CurrentArticleAgent.perDetailFrament != null) {
			CurrentArticleAgent.perDetailFrament.changeHotCommentZanCountOnUI(commentId, count);
		}
	}
}
