/*
 * Friends-list request adding no fields beyond those inherited from CommonParams.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class GetFriendsRequsetBean extends CommonParams {

}
