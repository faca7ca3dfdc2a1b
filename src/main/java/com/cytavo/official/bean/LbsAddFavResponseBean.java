package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

//职位收藏请求返回类
public class LbsAddFavResponseBean extends BaseResponse {
	

}
