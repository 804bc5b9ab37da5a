/*
 * Binds QA items into item_qa rows for a list with sticky section headers, showing each question's
 * title, member name and avatar, question name and a status dot. Tapping a row stores its QA in
 * ProfessorFragment0711.currentQA and opens ProfessorDetailsActivity with the same QA under the
 * "professor" extra. Rows are grouped by qa_status. getHeaderId turns qa_status into the group id,
 * and getHeaderView picks the label from the same field, so rows with equal status share one
 * header.
 */
package com.alnetix.zhaoyang.modify.activity.professor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnetix.zhaoyang.model.QA;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.modify.activity.framework.ProfessorFragment0711;
import com.alnetix.zhaoyang.modify.activity.professor.ProfessorDetailsActivity;
import com.sb.framework.ImageUtils;
import com.sb.framework.base.SBSimpleAdapter;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class QaAllAdapter extends SBSimpleAdapter<QA> implements StickyListHeadersAdapter{

private Activity mContext;
	
	public QaAllAdapter(Activity context, List<QA> list) {
		super(context, list);
		this.mContext = context;
	}
	
	@Override
	public boolean isConvertViewUseable(View convertView, int position) {
		// Every recycled row is accepted for reuse. fillHolder can allow this because each bind
		// looks its views up again and resets the text, image, dot colour and click listener.
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.item_qa;
	}

	@Override
	public void fillHolder(ViewHolder holder, View convertView,
			final QA qa, int position) {
		TextView tv_qa_title = (TextView) convertView.findViewById(R.id.tv_qa_title);
		ImageView iv_qa_owner_head = (ImageView) convertView.findViewById(R.id.iv_qa_owner_head);
		TextView tv_qa_owner_name = (TextView) convertView.findViewById(R.id.tv_qa_owner_name);
		TextView tv_qa_name = (TextView) convertView.findViewById(R.id.tv_qa_name);
		View iv_qa_owner_status = convertView.findViewById(R.id.iv_qa_owner_status);
		tv_qa_title.setText(qa.title);
		tv_qa_owner_name.setText(qa.member_name);
		tv_qa_name.setText(qa.qa_name);
		ImageUtils.showImageSmall(iv_qa_owner_head, qa.member_img, null);
		// Only status "3" gives a green dot. Any other value, such as "1", gives a yellow one.
		if(qa.status.equals("3")) {
			iv_qa_owner_status.setBackgroundResource(R.drawable.circles_green);
		}
		else {
			iv_qa_owner_status.setBackgroundResource(R.drawable.circles_yellow);
		}
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The tapped QA is written to this static field before the activity starts, in
					// addition to being put into the intent below.
					ProfessorFragment0711.currentQA = qa;
				} catch (Exception e) {
				}
				
				Intent it = new Intent(mContext, ProfessorDetailsActivity.class);
				it.putExtra("professor", qa);
				mContext.startActivity(it);
			}
		});
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// A new header view is inflated on every call, and convertView is not reused.
		View view = LayoutInflater.from(context).inflate(R.layout.layout_qa_list_header, null);
		TextView text1 = (TextView) view.findViewById(R.id.text1);
		QA qa = list.get(position);
		// A qa_status of "1" picks the first label. Any other value, null included, picks the
		// second.
		text1.setText("1".equals(qa.qa_status)?"本期的问题":"往期的问题");
		text1.setGravity(Gravity.CENTER);
		return view;
	}

	@Override
	public long getHeaderId(int position) {
		// The header id is qa_status parsed as an integer, so "1" gives 1 and "2" gives 2. A
		// status that cannot be parsed, or a failed lookup, falls back to 0. Adjacent rows that
		// share an id are drawn under one header.
		long header = 0;
		try {
			QA qa = list.get(position);
			header = Integer.parseInt(qa.qa_status);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return header;
	}

}
