package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

/**
 * 简历自动投递设置
 * @ProjectName official
 */
public class AutoApplyResetResponseBean extends BaseResponse { 

}
