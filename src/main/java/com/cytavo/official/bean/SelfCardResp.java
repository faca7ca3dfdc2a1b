/*
 * Response whose data bundles base info, certificate strings, share info and lists of educations
 * and practices; both toString methods nest, so logging the response prints the whole Data.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

public class SelfCardResp extends BaseResponse {
	public Data data;

	@Override
	public String toString() {
		return "SelfCardResp{" +
				"data=" + data +
				"} " + super.toString();
	}

	public class Data {
		public BaseInfoBean baseInfo;
		public List<String> certs;
		public ShareInfo shareInfo;
		public List<Education> educations;
		public List<Practice> practices;

		/**
		 * Leaves out shareInfo, so logged output never shows the share data.
		 */
		@Override
		public String toString() {
			return "Data{" +
					"baseInfo=" + baseInfo +
					", certs=" + certs +
					", educations=" + educations +
					", practices=" + practices +
					'}';
		}
	}
}
