/*
 * Shows the detail page of a Q&A post or user status: a header with the post itself and a paged
 * list of comments below it. initViews reads the post id and type from the launching intent, wires
 * the title-bar buttons, the list and its loading listeners, then calls getDetails. getDetails
 * fetches one page and either appends it to listForAll or replaces it, then pushes the list into
 * the single-template adapter. The shared fields page, totalPage, isLoadMore and typeExpert steer
 * every request; they decide whether results merge, whether the header is built and which loading
 * indicator stopRefresh ends. New comments come from the dialog or from an EventBus event, are
 * built locally and are appended to the end of the list without a refetch.
 */
package com.alnetix.zhaoyang.ui.timeline;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.alnetix.zhaoyang.Config;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerBonus;
import com.alnetix.zhaoyang.http.WorkerComment;
import com.alnetix.zhaoyang.http.WorkerQA;
import com.alnetix.zhaoyang.model.CommentSubmitResponse;
import com.alnetix.zhaoyang.model.QaDetail;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.account.PersonalHomeActivity;
import com.alnetix.zhaoyang.ui.base.BaseActivity;
import com.alnetix.zhaoyang.ui.comment.event.CommentCreatedEvent;
import com.alnetix.zhaoyang.ui.comment.event.CommnetZanCountChangedEvent;
import com.alnetix.zhaoyang.ui.image.GalleryActivity;
import com.alnetix.zhaoyang.ui.image.bean.TimelineImageBean;
import com.alnetix.zhaoyang.ui.timeline.adapter.Qa_DetailsTemplate;
import com.alnetix.zhaoyang.util.Promt;
import com.alnetix.zhaoyang.util.ShareKits;
import com.alnetix.zhaoyang.util.ToastUtils;
import com.alnetix.zhaoyang.widget.MultiImageView;
import com.alnetix.zhaoyang.widget.TitleBar;
import com.umeng.analytics.MobclickAgent;

import genius.android.ViewUtils;
import genius.android.toast.Toaster;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.torbevo.Display;
import org.torbevo.eventbus.EventBus;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.imageloader.VanGogh;
import org.torbevo.lang.Lang;
import org.torbevo.lang.Lists;
import org.torbevo.view.recycler.XRecyclerView;
import org.torbevo.view.recycler.adapter.AyoItemTemplate2;
import org.torbevo.view.recycler.adapter.AyoSoloAdapter;
import org.torbevo.view.recycler.adapter.ItemBean;

/**问答/用户状态-详情页*/
public class Qa_DetailsActivity extends BaseActivity {
    /**
     * Opens the page for one post id; a type of 0 makes initViews add the expert filter toggle,
     * and initViews falls back to 1 when the type extra is missing.
     */
    public static void start(Context c, String id, int type) {
        Intent intent = new Intent(c, Qa_DetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        // Android refuses to start an activity from a non-Activity context unless
        // FLAG_ACTIVITY_NEW_TASK is set, so such callers get that flag plus CLEAR_TOP.
        if (!(c instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        c.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qa_details);
        initViews();
        // Registration follows initViews, so by the time onEventMainThread can run, the adapter
        // and list it uses already exist; onDestroy unregisters so events stop reaching a
        // destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    AyoSoloAdapter articleAdapter;
    private TitleBar titleBar;
    /**
     * The comments currently shown. First-page and expert loads replace it, normal load-more
     * extends it, and addItem appends to it; it may be null until the first successful response.
     */
    List<ItemBean> listForAll;
    FragmentTransaction transaction;
    XRecyclerView lv;
    TextView tv_comment_num;
    String q_id;
    /**
     * The last successful response; the share button does nothing while this is still null.
     */
    QaDetail qaDetail;
    int type;
    String startId = "0";

    private void initViews() {
        q_id = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("type", 1);
        tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.attach(this).title("");
        // Only type 0 gets the expert filter toggle in the title bar.
        if (type == 0) {
            titleBar.setRightButton(R.drawable.btn_expert, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Turning the filter on shows expert answers as a single page: load-more is
                    // disabled and the pager label is fixed at 1/1, because totalPage is never
                    // read from expert responses.
                    if (!typeExpert) {
                        typeExpert = true;
                        titleBar.iv_expert.setImageResource(R.drawable.btn_expert_pre);
                        lv.setLoadingMoreEnabled(false);
                        tv_comment_num.setText("1/1页");
                        totalPage = 1;

                    } else {
                        // Turning the filter off clears isLoadMore, so the next response replaces
                        // the expert list instead of being combined with it; load-more returns and
                        // that first-page response restores totalPage.
                        isLoadMore = false;
                        typeExpert = false;
                        titleBar.iv_expert.setImageResource(R.drawable.btn_expert);
                        lv.setLoadingMoreEnabled(true);
                    }
                    // In both directions paging restarts at page 1 and the list is reloaded.
                    page = 1;
                    startId = "0";
                    getDetails(q_id);
                }
            });
        }
        View.OnClickListener onFavClicked = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Favourite state is kept in Config, keyed by q_id; the tapped view is the button
                // itself, so its icon is swapped in place.
                if (Config.isFavTimeline(q_id)) {
                    Config.deleteFavTimeline(q_id);
                    ((ImageView) v).setImageResource(R.drawable.selector_heart_hollow_red);
                } else {
                    Config.addFavTimeline(q_id);
                    ((ImageView) v).setImageResource(R.drawable.ic_heart_solid_yes);
                }
            }
        };

        // The initial heart icon mirrors the stored favourite state.
        if (Config.isFavTimeline(q_id)) {
            titleBar.addRightButton(R.drawable.ic_heart_solid_yes, onFavClicked);
        } else {
            titleBar.addRightButton(R.drawable.selector_heart_hollow_red, onFavClicked);
        }

        titleBar.addRightButton(R.drawable.ic_share, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing needs the image, title, url and description from a loaded response, so
                // taps before the first success are ignored.
                if (qaDetail != null) {
                    ShareKits.share(getActivity(), qaDetail.getInfo().getShare_image(), qaDetail.getInfo().share_title, qaDetail.getInfo().getShare_url(), qaDetail.getInfo().share_desc, false, new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            // After a completed share, an analytics event is logged and a share
                            // bonus is reported with the post id, the code 2 and the platform
                            // name.
                            MobclickAgent.onEvent(getActivity(), "share-2");
                            WorkerBonus.bonusShareComplate("完成分享_问答", qaDetail.getInfo().getId(), "2", platform.getName().toString());
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            Toaster.toastShort(throwable.getLocalizedMessage());
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {

                        }
                    });
                }
            }
        });
        findViewById(R.id.ll_comment_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentDialog();
            }
        });
        lv = (XRecyclerView) findViewById(R.id.lv);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        lv.setLayoutManager(layoutManager);
        lv.setLoadingMoreEnabled(true);
        // Pull-to-refresh is off, so pages arrive only through load-more and direct getDetails
        // calls; onRefresh still resets isLoadMore if the widget ever fires it.
        lv.setPullRefreshEnabled(false);
        lv.setItemAnimator(new DefaultItemAnimator());
        lv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isLoadMore = false;
                getDetails(q_id);
            }

            @Override
            public void onLoadMore() {
                isLoadMore = true;
                int flags = DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_ABBREV_ALL;
                DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(),
                        flags);
                // The page advances while it has not passed totalPage; with totalPage 3 the
                // requests go to pages 2, 3 and 4, and further calls keep requesting page 4.
                if (totalPage >= page) {
                    page++;
                }
                getDetails(q_id);
            }
        });
        lv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The pager label is updated only when there is more than one page.
                if (totalPage > 1) {
                    // PageNumber is the first page's row count, so each page spans PageNumber plus
                    // two positions. With PageNumber 10 and last visible position 25, 25 / 12 = 2,
                    // which gives page 3.
                    int visiblePage = layoutManager.findLastVisibleItemPosition() / (PageNumber + 2) + 1;//position包括头尾,故+2
                    tv_comment_num.setText(visiblePage + "/" + totalPage + "页");
                }
            }
        });

        // One template renders every row; it also receives the type and the post id.
        List<AyoItemTemplate2> templates = new ArrayList<>();
        templates.add(new Qa_DetailsTemplate(getActivity(), type, q_id));
        articleAdapter = new AyoSoloAdapter(getActivity(), templates);
        lv.setAdapter(articleAdapter);

        getDetails(q_id);
    }

    public int page = 1;
    public int totalPage = 1;
    private boolean isLoadMore = false;

    private void getDetails(String id) {
        // One third of the screen width in pixels, sent as a string with the request.
        String wh = Display.screenWidth / 3 + "";
        // The request carries the current page number, plus the value expert when the filter is on
        // or an empty string when it is off.
        WorkerQA.getQaDetaileById("问答社区详情", id, page + "", typeExpert ? "expert" : "", wh, new BaseHttpCallback<QaDetail>() {
            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, QaDetail t) {
                if (isSuccess) {
                    qaDetail = t;
                    // Only a normal-mode load-more appends; expert loads and first pages replace
                    // the list.
                    if (isLoadMore && !typeExpert) {
                        listForAll = Lists.combine(listForAll, t.getBeans());
                    } else {
                        listForAll = t.getBeans();
                    }
                    // When there is nothing to show, a normal load-more leaves the adapter as it
                    // is, an expert request always pushes the empty list, and a normal first page
                    // still builds the header so the question appears.
                    if (listForAll == null || listForAll.size() == 0) {
                        if (isLoadMore) {
                            if (typeExpert) {
                                articleAdapter.notifyDataSetChanged(listForAll);
                            }
                        } else {
                            if (!typeExpert) {
                                initHeaderView(t.getInfo());
                            }
                            articleAdapter.notifyDataSetChanged(listForAll);
                        }
                    } else {
                        articleAdapter.notifyDataSetChanged(listForAll);
                        // totalPage and PageNumber are read only from a normal first page;
                        // PageNumber stays as it was when there is a single page, because the
                        // scroll label is not used then.
                        if (!isLoadMore) {
                            if (!typeExpert) {
                                initHeaderView(t.getInfo());
                                totalPage = t.getInfo().getTotalPage();
                                if (totalPage > 1) {
                                    PageNumber = listForAll.size();
                                }
                            }
                            // After a first page, the list is raised above its sibling views in
                            // the parent.
                            lv.bringToFront();
                        }
                    }
                } else {
                    HttpErrorHandler.notifyHttpError(problem, resp);
                }
                // This runs on both success and failure, so the loading indicator stops after
                // every response.
                stopRefresh();
            }
        });
    }

    private boolean headerAdded = false;

    /**
     * Builds the question header and adds it to the list. It is called on every non-expert
     * first-page load, but only the first one adds it; turning the expert filter off keeps it.
     */
    private void initHeaderView(final QaDetail.InfoBean bean) {
        if (headerAdded) return;
        headerAdded = true;
        View headerView = View.inflate(getActivity(), R.layout.header_qa_detail, null);
        View container_top = headerView.findViewById(genius.android.view.R.id.container_top);
        ViewUtils.setViewSize(container_top, Display.screenWidth - Display.dip2px(20), Display.dip2px(32));
        final TextView tv_zan_nums = (TextView) headerView.findViewById(R.id.tv_zan_nums);
        ImageView iv_report = (ImageView) headerView.findViewById(R.id.iv_report);
        TextView tv_content = (TextView) headerView.findViewById(R.id.tv_content);
        ImageView iv_user_logo = (ImageView) headerView.findViewById(R.id.iv_user_logo);
        TextView tv_user_name = (TextView) headerView.findViewById(R.id.tv_user_name);
        TextView tv_publish_time = (TextView) headerView.findViewById(R.id.tv_publish_time);
        MultiImageView fl_flowlayout = (MultiImageView) headerView.findViewById(R.id.fl_flowlayout);
        fl_flowlayout.setMaxCoundPerRow(3);
        fl_flowlayout.setMaxWidth(Display.screenWidth - Display.dip2px(52));
        ImageView iv_v_vip = (ImageView) headerView.findViewById(R.id.iv_v_vip);
        ImageView iv_v_official = (ImageView) headerView.findViewById(R.id.iv_v_official);
        ImageView iv_offical = (ImageView) headerView.findViewById(R.id.iv_offical);

        // Name colour and badges depend on the author kind, checked in the order ordinary,
        // official, VIP; an author matching none of them is styled like an ordinary user.
        if (bean.getAuthor().isOrinaryUser()) {
            tv_user_name.setTextColor(Color.parseColor("#b3b3b3"));
            iv_v_vip.setVisibility(View.GONE);
            iv_v_official.setVisibility(View.GONE);
            iv_offical.setVisibility(View.GONE);
        } else if (bean.getAuthor().isOfficialAccount()) {
            tv_user_name.setTextColor(Color.parseColor("#e60012"));
            iv_v_vip.setVisibility(View.GONE);
            iv_v_official.setVisibility(View.VISIBLE);
            iv_offical.setVisibility(View.VISIBLE);
        } else if (bean.getAuthor().isVIP()) {
            tv_user_name.setTextColor(Color.parseColor("#13B5B1"));
            iv_v_vip.setVisibility(View.VISIBLE);
            iv_v_official.setVisibility(View.GONE);
            iv_offical.setVisibility(View.GONE);
        } else {
            tv_user_name.setTextColor(Color.parseColor("#b3b3b3"));
            iv_v_vip.setVisibility(View.GONE);
            iv_v_official.setVisibility(View.GONE);
            iv_offical.setVisibility(View.GONE);
        }

        iv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the whole post by q_id, not a single comment.
                ReportActivity.start(getActivity(), q_id);
            }
        });
        tv_zan_nums.setText(bean.getZan_nums() + "");
        tv_zan_nums.setTag(bean.getId() + "tv");
        // A post already liked on this device, as recorded in Config, shows the red heart and the
        // count can't be tapped again.
        if (Config.isZannedComment(bean.getId())) {
            Drawable drawable1 = getActivity().getResources().getDrawable(R.drawable.heart_hollow_red);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            tv_zan_nums.setCompoundDrawables(null, null, drawable1, null);
            tv_zan_nums.setEnabled(false);
            tv_zan_nums.setClickable(false);
        } else {
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.heart_hollow_gray);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_zan_nums.setCompoundDrawables(null, null, drawable, null);
            tv_zan_nums.setEnabled(true);
            tv_zan_nums.setClickable(true);
        }
        tv_zan_nums.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WorkerComment.zanCard("赞帖子", bean.getId(), new BaseHttpCallback<Boolean>() {
                    @Override
                    public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, Boolean t) {
                        if (isSuccess) {
                            ToastUtils.showToast(getActivity(), "点赞成功");
                            // The new count is the displayed count plus one, so the text must hold
                            // a plain integer; for example, 12 becomes 13.
                            int num = Integer.parseInt(tv_zan_nums.getText().toString().trim());
                            num++;
                            if (tv_zan_nums != null) {
                                tv_zan_nums.setText(num + "");
                            }
                            bean.setZan_nums(num);
                            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.heart_hollow_red);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tv_zan_nums.setCompoundDrawables(null, null, drawable, null);
                            tv_zan_nums.setEnabled(false);
                            tv_zan_nums.setClickable(false);
                            // Recording the like in Config is what disables the button the next
                            // time the header is built; the posted event carries the id and new
                            // count to other subscribers.
                            Config.addZannedComment(bean.getId());
                            EventBus.getDefault().post(new CommnetZanCountChangedEvent(bean.getId(), num));
                        } else {
                            HttpErrorHandler.notifyHttpError(problem, resp);
                        }
                    }
                });
            }
        });
        tv_content.setText(bean.getContent() == null ? "" : Html.fromHtml(bean.getContent()));
        // Only the part before the first space is kept, so an instime of a date followed by a time
        // shows the date alone.
        tv_publish_time.setText(bean.getInstime().split(" ")[0]);
        tv_user_name.setText(Html.fromHtml(bean.getAuthor().getNickname()));
        VanGogh.paper(iv_user_logo).paintSmallImage(bean.getAuthor().getMember_icon(), null);

        // This width replaces the 52dp-based one set earlier, leaving 58dp for margins.
        fl_flowlayout.setMaxWidth(Display.screenWidth - Display.dip2px(58));
        fl_flowlayout.setList(bean.getThumb());
        fl_flowlayout.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ArrayList<TimelineImageBean> images = new ArrayList<>();
                // Pairs each full image with the thumbnail at the same index, so the thumb list
                // must be at least as long as the image list; the tapped position picks the image
                // the gallery opens on.
                for (int i = 0; i < bean.getImages().size(); i++) {
                    TimelineImageBean tb = new TimelineImageBean(bean.getImages().get(i), bean.getThumb().get(i));
                    images.add(tb);
                }
                GalleryActivity.start(getActivity(), images, bean.getImages().get(position), null);
            }
        });
        iv_user_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonalHomeActivity.start(getActivity(), bean.getAuthor().getUid());
            }
        });
        // XRecyclerView headers take list positions, which the page-label arithmetic in onScrolled
        // counts.
        lv.addHeaderView(headerView);
    }

    /**
     * Ends the indicator that matches the last request kind: the load-more footer or the refresh
     * header.
     */
    private void stopRefresh() {
        if (isLoadMore)
            lv.loadMoreComplete();
        else
            lv.refreshComplete();
    }

    private AlertDialog commentDlg;

    public void showCommentDialog() {
        // The dialog gets a fixed comment id of 0 and an empty nickname; its OK button is kept so
        // commitComment can enable it again after a failure.
        String commentId = "0";
        String nickname = "";
        commentDlg = Promt.showCommentDialog(getActivity(), nickname, commentId, onCommentDialogClicked);
        dialogOK = commentDlg.findViewById(R.id.iv_ok);
    }

    private View dialogOK = null;
    /**
     * True while the expert filter is on; it chooses the request filter and decides whether
     * responses merge and whether the header and totalPage are touched.
     */
    private boolean typeExpert = false;
    /**
     * The row count of a normal first page, used to estimate the visible page while scrolling; it
     * is 0 until a multi-page response arrives.
     */
    int PageNumber = 0;
    Promt.OnCommentDialogClicked onCommentDialogClicked = new Promt.OnCommentDialogClicked() {
        @Override
        public void onOk(String content, String commentIdForReplyedComment) {
            commitComment(commentIdForReplyedComment, content);
        }
    };

    private void commitComment(String commentIdForReplyedComment, final String content) {
        // The category code sent is 6 for type 1 and 3 for every other type.
        WorkerQA.commitCommentForProfessor("提交评论", q_id, content, "", type == 1 ? "6" : "3", new BaseHttpCallback<CommentSubmitResponse>() {
            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, CommentSubmitResponse t) {
                if (isSuccess) {
                    // On success the comment row is built locally from the response, dated today
                    // as yyyy-MM-dd with zero likes, then appended at the end without refetching.
                    QaDetail.CommentsBean bean = new QaDetail.CommentsBean();
                    bean.setId(t.id);
                    bean.setContent(t.content);
                    QaDetail.CommentsBean.AuthorBean authorBean = new QaDetail.CommentsBean.AuthorBean();
                    authorBean.setNickname(t.member_name);
                    authorBean.setMember_icon(t.member_icon);
                    bean.setAuthor(authorBean);
                    bean.setInstime(Lang.toDate("yyyy-MM-dd", new Date()));
                    bean.setZan_nums("0");
                    // A null list means no page has loaded yet; a new empty list lets addItem
                    // insert at position 0.
                    if (listForAll == null) {
                        listForAll = new ArrayList<>();
                    }
                    addItem(listForAll.size(), bean);
                    ToastUtils.showToast(getActivity(), "提交评论成功");
                    // The dialog closes only on success, so on failure the typed text stays and
                    // can be resubmitted.
                    if (commentDlg != null)
                        commentDlg.dismiss();
                } else {
                    if (dialogOK != null)
                        dialogOK.setEnabled(true);
                    HttpErrorHandler.notifyHttpError(problem, resp);
                }
            }
        });
    }

    /**
     * Handles comments created elsewhere and announced on the EventBus; it builds the same row as
     * commitComment, but stamps it with both date and time.
     */
    public void onEventMainThread(CommentCreatedEvent event) {
        QaDetail.CommentsBean bean = new QaDetail.CommentsBean();
        bean.setId(event.comment.id);
        bean.setContent(event.comment.content);
        QaDetail.CommentsBean.AuthorBean authorBean = new QaDetail.CommentsBean.AuthorBean();
        authorBean.setNickname(event.comment.member_name);
        authorBean.setMember_icon(event.comment.member_icon);
        bean.setAuthor(authorBean);
        bean.setInstime(Lang.toDate("yyyy-MM-dd HH:mm:ss", new Date()));
        bean.setZan_nums("0");
        if (listForAll == null) {
            listForAll = new ArrayList<>();
        }
        addItem(listForAll.size(), bean);
    }

    /**
     * Inserts at the given position, which must lie between 0 and the list size, then hands the
     * whole list to the adapter for a full refresh.
     */
    public void addItem(int position, QaDetail.CommentsBean content) {
        listForAll.add(position, content);
        articleAdapter.notifyDataSetChanged(listForAll);
    }
}
