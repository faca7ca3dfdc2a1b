/*
 * Request class that adds no fields of its own and sends only the parameters inherited from
 * CommonParams.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class LbsCommonAddressRequestBean extends CommonParams {
}
