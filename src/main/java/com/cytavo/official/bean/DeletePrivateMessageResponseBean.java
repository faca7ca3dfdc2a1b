/*
 * Response for message deletion, adding no fields beyond its base class.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.NewBaseResponseBean;

public class DeletePrivateMessageResponseBean extends NewBaseResponseBean {
}
