package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

//约战邀请状态接口
public class InviteSuccessBus1 extends BaseResponse {

}
//feedtype返回的int
/*	状态码	文本	备注
	20009	约战关闭	
	20010	已录用	
	20011	已失效	
	20100	未约战成功	未邀请任何人,概率值为7
	20101	未约战成功	面试未打印卡，概率值为30
	20102	未约战成功	概率值为10
	20103	约战成功	打印卡＞7，概率值为30
	20104	约战成功	打印卡<=7，概率值为23
*/
