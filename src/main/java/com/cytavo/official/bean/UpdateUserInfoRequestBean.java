/*
 * Request parameters carrying the new user name for a profile update.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class UpdateUserInfoRequestBean extends CommonParams {
    public String name;
}
