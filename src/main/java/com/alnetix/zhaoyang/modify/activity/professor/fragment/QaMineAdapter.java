/*
 * Binds the user's own QA items into the same item_qa row layout used for all questions. Each row
 * shows the question name, title and status dot, while the owner name and avatar are hidden.
 * Tapping a row opens ProfessorDetailsActivity with the QA passed as the "professor" extra. Rows
 * are grouped into sticky headers by qa_status, and each header shows that status text as it is.
 */
package com.alnetix.zhaoyang.modify.activity.professor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnetix.zhaoyang.model.QA;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.modify.activity.professor.ProfessorDetailsActivity;
import com.sb.framework.base.SBSimpleAdapter;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class QaMineAdapter extends SBSimpleAdapter<QA> implements StickyListHeadersAdapter {

	private Activity mContext;
	
	public QaMineAdapter(Activity context, List<QA> list) {
		super(context, list);
		this.mContext = context;
	}
	
	@Override
	public boolean isConvertViewUseable(View convertView, int position) {
		// Any recycled row may be reused. Each bind resets the fields shown, the visibility of the
		// hidden views and the click listener.
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.item_qa;
	}

	@Override
	public void fillHolder(ViewHolder holder, View convertView, final QA qa, int position) {
		TextView tv_qa_title = (TextView) convertView.findViewById(R.id.tv_qa_title);
		ImageView iv_qa_owner_head = (ImageView) convertView.findViewById(R.id.iv_qa_owner_head);
		TextView tv_qa_owner_name = (TextView) convertView.findViewById(R.id.tv_qa_owner_name);
		TextView tv_qa_name = (TextView) convertView.findViewById(R.id.tv_qa_name);
		View iv_qa_owner_status = convertView.findViewById(R.id.iv_qa_owner_status);
		tv_qa_name.setText(qa.qa_name);
		tv_qa_title.setText(qa.title);
		// INVISIBLE hides these views but keeps their space, so the row layout stays the same size
		// as in the all-questions list.
		tv_qa_owner_name.setVisibility(View.INVISIBLE);
		iv_qa_owner_head.setVisibility(View.INVISIBLE);
		// Status "3" gives a green dot, and every other status gives a yellow one.
		if (qa.status.equals("3")) {
			iv_qa_owner_status.setBackgroundResource(R.drawable.circles_green);
		}
		else {
			iv_qa_owner_status.setBackgroundResource(R.drawable.circles_yellow);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(mContext, ProfessorDetailsActivity.class);
				it.putExtra("professor", qa);
				mContext.startActivity(it);
			}
		});
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// Inflates a new header for each call from layout_brand_list_header, without reusing
		// convertView.
		View view = LayoutInflater.from(context).inflate(R.layout.layout_brand_list_header, null);
		TextView text1 = (TextView) view.findViewById(R.id.text1);
		QA qa = list.get(position);
		text1.setText(qa.qa_status);
		return view;
	}

	
	@Override
	public long getHeaderId(int position) {
		// Falls back to header id 0 when qa_status is not an integer or the lookup throws. For
		// example, "2" maps to 2 and "abc" maps to 0.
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
