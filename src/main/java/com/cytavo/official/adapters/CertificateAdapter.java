/*
 * Lists certificate names, each with a delete button. The adapter does not remove anything itself;
 * a click hands the row's bean to the DeleteCert callback given at construction. The caller then
 * decides how to change the list and refresh.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.CertificateBean;
import com.cytavo.official.util.TextUtil;

import java.util.ArrayList;

/**
 * 证书列表
 * 
 */
public class CertificateAdapter extends BaseAdapter {

	private ArrayList<CertificateBean> mCertificateList;
	private Context mContext;

	public CertificateAdapter(Context context, ArrayList<CertificateBean> certificateList, DeleteCert deleteCert) {
		mCertificateList = certificateList;
		mContext = context;
		this.deleteCert = deleteCert;
	}

	@Override
	public int getCount() {
		return mCertificateList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index, not the CertificateBean at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			// Inflated with no parent, so layout parameters are not taken from the ListView.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_certificate, null);
			holder = new ViewHolder();
			holder.certificate = (TextView) convertView.findViewById(R.id.certificate_content);
			holder.deleteBtn = (Button) convertView.findViewById(R.id.certificate_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final CertificateBean bean = mCertificateList.get(position);
		
		if(bean == null) {
			return convertView;
		}

		if (!TextUtil.isEmpty(bean.getName())) {
			holder.certificate.setText(bean.getName());
		} 
		
		// A new listener is set on every bind and captures the bean for this position, so a
		// recycled row deletes the certificate it now shows.
		holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deleteCert.delete(bean);
			}
		});

		return convertView;
	}
	
	/**
	 * Called on each delete click; it must be non-null whenever a delete button can be tapped.
	 */
	private DeleteCert deleteCert;
	
	/**
	 * Receives the bean whose button was tapped. mCertificateList is left unchanged by the
	 * adapter.
	 */
	public static interface DeleteCert {
		void delete(CertificateBean bean);
	}

	class ViewHolder {
		public TextView certificate;
		public Button deleteBtn;
	}
}
